/*
 * Static helpers for the app's file housekeeping: formatting byte counts, closing and copying
 * streams, recursive deletion, and measuring files and directories. The log-cleanup path runs in
 * stages: listFilesSortedByTime returns matching files newest first, then getFilesToDelete walks
 * that order adding up sizes and returns everything from the point where the total passes a limit.
 * removeOldLogFiles feeds getFilesToDelete a 5 MB limit and deletes what it returns. The order
 * matters, because getFilesToDelete only selects the tail of whatever array it gets.
 * keepRecentFiles also expects a time-sorted array and trims it by calendar day. readLogZip turns
 * an archive's text entries into one string.
 */
package app.device2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import app.db.DayBounds;
import me.elrania.app.im.log.DTLog;

public class FileUtil {
    /**
     * Picks the unit by comparing against 1024 powers and prints two decimals, e.g. 1536 gives
     * 1536/1024 = 1.5, printed "1.50K"; 5242880 falls in the M band and prints "5.00M".
     */
    public static String formatSize(long size){
        DecimalFormat df = new DecimalFormat("#.00");
        String result = null;
        if (size < 1024){
            result=df.format((double)size) + "B";
        }else if(size < 1024*1024){
            result=df.format((double)size / 1024) + "K";
        }else if(size < 1024*1024*1024){
            result=df.format((double)size / (1024*1024)) + "M";
        }else{
            result=df.format((double)size / (1024*1024*1024)) + "G";
        }
        return result;
    }
    /**
     * Accepts null so callers can pass streams that may never have been opened; close failures are
     * printed, never rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
    /**
     * Copies byte for byte with a 1 KB buffer, but only when both files already exist; otherwise
     * it returns without doing anything. Any exception is logged, not thrown, so callers cannot
     * tell whether the copy happened.
     */
    public static void copyFile(File srcFile,File destFile){
        InputStream input=null;
        OutputStream output=null;
        try{
            if(srcFile.exists()&&destFile.exists()){
                input=new FileInputStream(srcFile);
                output=new FileOutputStream(destFile);
                byte[] buf=new byte[1024];
                int bytesRead;
                while((bytesRead =input.read(buf))>0){
                    output.write(buf,0,bytesRead);
                }
            }
        }catch(Exception e){
            DTLog.e("FileUtil","copy exception = "+ org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e));
        }finally {
            // Each stream is closed in its own try so that a failure closing the input still lets
            // the output be closed.
            if(input!=null){
                try{
                    input.close();
                }catch(IOException e){
                }
            }
            if(output!=null){
                try{
                    output.close();
                }catch(IOException e){
                }
            }
        }
    }
    /**
     * Returns false for null, empty or missing paths and for any exception; otherwise it hands off
     * to the single-file or recursive-directory delete.
     */
    public static boolean deletePath(String path) {
        DTLog.i("FileUtil", "max clearCache delete = " + path);
        if (path == null || path.isEmpty()) {
            return false;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                DTLog.d("DTClearCacheTask", "delete, but file not exist");
                return false;
            }
            if (file.isFile()) {
                return deleteSingleFile(path);
            } else {
                return deleteDirectory(path);
            }
        } catch (Exception e) {
            DTLog.d("DTClearCacheTask", "delete, e:" + e.toString());
        }
        return false;
    }

    /**
     * Delete a directory and all of its contents.
     *
     */
    public static boolean deleteDirectory(String path) {
        // Adds a trailing separator only when it is missing, so "logs" and "logs/" resolve to the
        // same directory.
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // delete all the files under this dir
        File[] files = dirFile.listFiles();
        // listFiles returns null when the directory cannot be read; that counts as failure.
        if (files == null) {
            return false;
        }
        // Depth-first: subdirectories are emptied by recursion before this directory is removed.
        // The first failed delete stops the loop, so earlier entries stay deleted and the
        // directory itself is kept.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            return false;
        }
        // delete this dir
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * delete single file
     *
     */
    public static boolean deleteSingleFile(String path){
        File file = new File(path);
        // Returns false for directories and missing paths rather than deleting them.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static boolean isFileExists(String filepath) {
        if (filepath == null || filepath.isEmpty()) {
            return false;
        }
        File file = new File(filepath);
        return file.exists();
    }

    /*
    * sort file by last modified time
    * */
    public static File[] listFilesSortedByTime(String dirPath, final ArrayList<String> suffixes) {
        File file = new File(dirPath);
        if (file.isDirectory()) {
            File[] allFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    boolean ret = false;
                    for (int i = 0; i < suffixes.size(); i++) {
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
            // Sets a process-wide system property, so it applies to everything in the JVM that
            // reads it, not just this sort.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            try {
                Arrays.sort(allFiles, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        // Newer files sort first: with times 200 and 100 the 100 file compares as
                        // greater, so the result is [200, 100]; equal times return 0.
                        return file1.lastModified() == file2.lastModified() ? 0 : (file1.lastModified() < file2.lastModified()) ? 1 : -1;
                    }
                });
            } catch (Exception e) {
                DTLog.e("FileUtil", " sort file list  exception " + e.toString());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return allFiles;
        }

        return null;
    }

    /**
     * caclulate the file length
     *
     */
    public static long getDirectorySize(File dir){
        long totalSize = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                totalSize = totalSize + getDirectorySize(files[i]);
            } else {
                totalSize += files[i].length();
            }
        }
        return totalSize;
    }

    /**
     * get file size
     *
     */
    public static long getFileSize(File file){
        long totalSize = 0;
        if(file.exists()){
            totalSize = file.length();
        }
        return totalSize;
    }

    /**
     * Expects allFiles newest first and returns the tail past the size budget. Fewer than two
     * files gives null, and if the running total never passes maxSize the result is an empty
     * array. Index 0 is never selected, even when it alone is over the limit. Example: sizes 3, 2,
     * 1, 4 MB with a 5 MB limit: the total goes 3, then 5 (not over), then 6, so files 2 and 3 are
     * returned.
     */
    public static File[] getFilesToDelete(File[] allFiles, long maxSize) {
        if (allFiles == null || allFiles.length <= 1) {
            return null;
        }
        for(int i = 0; i < allFiles.length; i++) {
            DTLog.d("FileUtil", "MMMMMMMMMMMMMM, legal file:" + allFiles[i].getName() + ", position = " + i);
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
        DTLog.i("FileUtil", "MMMMMMMMMMMMMM needDeleteFileIndex = " + needDeleteFileIndex);
        if (needDeleteFileIndex != -1 && needDeleteFileIndex < allFiles.length) {
            for (int i = needDeleteFileIndex; i < allFiles.length; i++) {
                DTLog.i("FileUtil", "MMMMMMMMMMMMMM need delete = " + allFiles[i]);
                fileList.add(allFiles[i]);
            }
        }
        return fileList.toArray(new File[fileList.size()]);
    }

    /*
    * keep files range in seven days
    * */
    public static File[] keepRecentFiles(File[] allFiles) {
        if (allFiles == null) {
            return null;
        }
        if (allFiles.length <= 7) {
            return allFiles;
        }
        List<File> fileList = new ArrayList<>();
        long dateTime = allFiles[0].lastModified();
        int dayCount = 1;
        fileList.add(allFiles[0]);
        for (int i = 1, len = allFiles.length; i < len; i++) {
            long lastModified = allFiles[i].lastModified();
            // Each file is compared only with the day of the file that started the current group.
            // A file outside that day starts a new group and becomes the new reference.
            if (lastModified >= DayBounds.getDayStart(dateTime) && lastModified <= DayBounds.getDayEnd(dateTime)) {
                fileList.add(allFiles[i]);
            } else {
                dayCount++;
                dateTime = lastModified;
                fileList.add(allFiles[i]);
            }
            // The break comes right after the first file of the seventh group is added. So the
            // result holds six whole day groups plus one file from the seventh; if fewer than
            // seven groups appear, every file is kept.
            if (dayCount >= 7) {
                break;
            }
        }
        return fileList.toArray(new File[fileList.size()]);
    }

    /**
     * Adds a separator only if dir lacks one, so "a/" + "b" and "a" + "b" both give "a/b"; dir
     * must not be null.
     */
    public static String joinPath(String dir, String fileName) {
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        return dir + fileName;
    }

    public static String readFileToString(String filePath) throws IOException {
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        // Sizes the buffer from available() and fills it with a single read. Bytes are decoded
        // with the platform default charset, and IOExceptions propagate to the caller.
        byte[] buffer = new byte[fis.available()];
        fis.read(buffer);
        fis.close();
        return new String(buffer);
    }

    // remove the oldest log files once their total size exceeds 5 MB, except log.zip
    public static void removeOldLogFiles(File[] allFiles) {
        if (allFiles == null || allFiles.length == 0) {
            return;
        }
        DTLog.d("FileUtil", "removeOldLogFiles, all log size = " + allFiles.length);
        List<File> tmpFiles = new ArrayList<>();
        for (int i = 0; i < allFiles.length; i++) {
            String fileName = allFiles[i].getName();
            fileName.split("-");
            // The case-insensitive "log.zip" match removes that archive from the candidates so it
            // is never deleted here.
            if ("log.zip".equalsIgnoreCase(fileName)) {
                DTLog.d("FileUtil", "removeOldLogFiles, exclude log:" + fileName);
            } else {
                tmpFiles.add(allFiles[i]);
            }
        }
        // 5242880 is 5 × 1024 × 1024, the 5 MB budget. Since the budget is applied in array order,
        // callers should pass files newest first so the oldest ones end up deleted.
        File[] delFiles = getFilesToDelete(tmpFiles.toArray(new File[tmpFiles.size()]), 5242880L);
        DTLog.i("FileUtil", "removeOldLogFiles need delete size = " + (delFiles != null ? delFiles.length : 0));
        if (delFiles != null) {
            for (int i = 0; i < delFiles.length; i++) {
                // Only regular files that still exist are deleted, and a failed delete is ignored.
                if (delFiles[i].isFile() && delFiles[i].exists()) {
                    DTLog.i("FileUtil", "MMMMMMMMMMMMMM, will delete old file:" + delFiles[i].getName());
                    delFiles[i].delete();
                }
            }
        }
    }

    public static String readLogZip(String path) {
        String result = "";
        ZipInputStream zis = null;
        ZipFile zipFile = null;
        BufferedInputStream bis = null;
        try {
            // The archive is opened twice. The ZipInputStream walks the entry list and the ZipFile
            // supplies each entry's content stream.
            zipFile = new ZipFile(path);
            bis = new BufferedInputStream(new FileInputStream(path));
            Charset.forName("gbk");
            zis = new ZipInputStream(bis);
            ZipEntry ze;
            StringBuilder sb = new StringBuilder();
            while ((ze = zis.getNextEntry()) != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        zipFile.getInputStream(ze)));
                String line = null;
                // Lines from every entry are appended to one builder, each ending in "\n", with
                // the default charset; after the loop, result holds the text of all entries read
                // so far.
                while ((line = br.readLine()) != null) {
                    sb.append(line.toString()).append("\n");
                }
                br.close();
                result = sb.toString();

            }
            zis.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bis);
            closeQuietly(zis);
            closeQuietly(zipFile);
        }
        return result;
    }
}
