/*
 * Gathers log files from a directory, trims them to a size budget, and packs files into a zip
 * archive. removeOldLogs is the cleanup path: listFilesWithSuffixes gathers files ending in "data"
 * or "zip" newest first, and deleteOldFiles drops "log.zip" from the list, asks
 * getFilesExceedingSize for the tail beyond the budget, and deletes it. The size selection depends
 * on that newest-first order, so older files are the ones removed. zipFiles is separate: it
 * overwrites a target archive with one entry per given file and renames the two live log files
 * with timestamps.
 */
package app.device2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import me.elrania.app.im.log.DTLog;

public class ZipUtil2 {

    /**
     * Returns null when dirPath is not a listable directory; otherwise files whose names end with
     * suffix, newest first.
     */
    public static File[] listFilesWithSuffix(String dirPath, final String suffix) {
        File file = new File(dirPath);
        if (file.isDirectory()) {
            File[] allFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(suffix);
                }
            });
            if (allFiles == null) {
                return null;
            }
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            try {
                Arrays.sort(allFiles, new Comparator<File>() {
                    @Override
                    public int compare(File file, File file2) {
                        // Returns 1 whenever the first file is not newer, so newer files come
                        // first; equal times also give 1, never 0.
                        return (file.lastModified() - file2.lastModified()) <= 0 ? 1 : -1;
                    }
                });
            } catch (Exception e) {
            }
            return allFiles;
        }
        return null;
    }

    /**
     * Same filter-and-sort as the single-suffix version, but a name matches if it ends with any
     * listed suffix, and equal times compare as 0.
     */
    public static File[] listFilesWithSuffixes(String dirPath, final ArrayList<String> suffixes) {
        File file = new File(dirPath);
        if (file.isDirectory()) {
            File[] allFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    boolean ret = false;
                    for(int i = 0; i < suffixes.size(); i++) {
                        ret = name.endsWith(suffixes.get(i));
                        if (ret) {
                            break;
                        }
                    }
                    return ret;
                }
            });
            if (allFiles == null) {
                return null;
            }
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            try {
                Arrays.sort(allFiles, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        return file1.lastModified() == file2.lastModified() ? 0 : (file1.lastModified() < file2.lastModified()) ? 1 : -1;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return allFiles;
        }

        return null;
    }

    /**
     * Same tail selection as FileUtil.getFilesToDelete: null for fewer than two files, an empty
     * array when the budget is never exceeded, and index 0 never included. Example: sizes 4, 3 MB
     * with a 5 MB limit give 7 > 5 at index 1, so only the second file is returned.
     */
    public static File[] getFilesExceedingSize(File[] allFiles, long maxSize) {
        if (allFiles == null || allFiles.length <= 1) {
            return null;
        }
        long totalFileSize = allFiles[0].length();
        int needDeleteFileIndex = -1;
        List<File> fileList = new ArrayList<>();
        for (int i = 1; i < allFiles.length; i++) {
            totalFileSize = totalFileSize + allFiles[i].length();
            if (totalFileSize > maxSize) {
                needDeleteFileIndex = i;
                break;
            }
        }
        DTLog.i("ZipUtil", "MMMMMMMMMMMMMM needDeleteFileIndex = " + needDeleteFileIndex);
        if (needDeleteFileIndex != -1 && needDeleteFileIndex < allFiles.length) {
            for (int i = needDeleteFileIndex; i < allFiles.length; i++) {
                DTLog.i("ZipUtil", "MMMMMMMMMMMMMM need delete = " + allFiles[i]);
                fileList.add(allFiles[i]);
            }
        }
        return fileList.toArray(new File[fileList.size()]);
    }

    public static void removeOldLogs(String dirPath, long fileSize) {
        try {
            DTLog.d("ZipUtil", "remove logs");
            ArrayList<String> suffixes = new ArrayList<>();
            // Suffixes have no leading dot, so any name ending in "data" or "zip" matches, such as
            // "metadata".
            suffixes.add("data");
            suffixes.add("zip");
            File[] list = ZipUtil2.listFilesWithSuffixes(dirPath, suffixes);
            // Exceptions anywhere in listing or deleting are caught and printed, so a cleanup
            // failure never reaches the caller.
            ZipUtil2.deleteOldFiles(list, fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteOldFiles(File[] allFiles, long defaultMaxSize) {
        if (allFiles == null || allFiles.length == 0) {
            return;
        }
        List<File> tmpFiles = new ArrayList<>();
        for (int i = 0; i < allFiles.length; i++) {
            String fileName = allFiles[i].getName();
            fileName.split("-");
            // "log.zip" in any letter case is left out, so it is neither counted toward the budget
            // nor deleted.
            if ("log.zip".equalsIgnoreCase(fileName)) {
                DTLog.d("ZipUtil", "removeOldLogFiles, exclude log:" + fileName);
            } else {
                tmpFiles.add(allFiles[i]);
            }
        }
        File[] delFiles = getFilesExceedingSize(tmpFiles.toArray(new File[tmpFiles.size()]), defaultMaxSize);
        DTLog.d("ZipUtil", "removeOldLogFiles need delete size = " + (delFiles != null ? delFiles.length : 0));
        if (delFiles != null) {
            for (int i = 0; i < delFiles.length; i++) {
                if (delFiles[i].isFile() && delFiles[i].exists()) {
                    DTLog.d("DTLog", "MMMMMMMMMMMMMM, will delete old file:" + delFiles[i].getName());
                    delFiles[i].delete();
                }
            }
        }
    }

    public static void zipFiles(String filesToZip, File[] allFiles) {
        File file = new File(filesToZip);
        // An existing target file is deleted first so the archive is written fresh; if the target
        // is a directory it is left as is and opening the stream fails.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        FileOutputStream fos = null;
        FileInputStream fis = null;
        ZipOutputStream zos = null;
        try {
            byte[] buffer = new byte[1024];
            fos = new FileOutputStream(filesToZip);
            zos = new ZipOutputStream(fos);
            for(int i = 0; i < allFiles.length; i++) {
                fis = new FileInputStream(allFiles[i]);
                String fileName = allFiles[i].getName();
                // The two live log names are stored under timestamp names, and the "-2" suffix
                // keeps them distinct when both are stamped in the same second, e.g.
                // "…-10-15-30.log" and "…-10-15-30-2.log".
                if ("elrania.log".equals(allFiles[i].getName())) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
                    fileName = format.format(new Date()) + ".log";
                } else if ("elrania-2.log".equals(allFiles[i].getName())) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
                    fileName = format.format(new Date()) + "-2.log";
                }
                ZipEntry zipEntry = new ZipEntry(fileName);
                // Each entry keeps the source file's modification time rather than the time it was
                // zipped.
                zipEntry.setTime(allFiles[i].lastModified());
                zos.putNextEntry(zipEntry);
                int bytesRead;
                while ((bytesRead = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, bytesRead);
                }
                zos.closeEntry();
                fis.close();
            }
        } catch (IOException e) {
            DTLog.e("ZipUtil", e.getStackTrace().toString());
        } finally {
            // The zip stream is closed before its underlying file stream, so the zip's closing
            // data is written first.
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // fis is closed here too because an exception in the copy loop skips the in-loop close
            // of the current file.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
