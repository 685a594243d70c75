/*
 * Writes the given files into one flat zip at zipName, replacing any existing file there. Each
 * entry is named by the file's base name and keeps its modification time. Directories are skipped,
 * and errors are logged, not thrown.
 */
package app.device2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import me.elrania.app.im.log.DTLog;

public class ZipUtil {

	public static void zipFiles(String zipName, File[] files) {
		DTLog.d("ZipUtil", "zipFiles begin");
		// Null or empty input returns before touching the target, so an older zip at zipName stays
		// as it is.
		if (files == null || files.length == 0) {
			DTLog.i("ZipUtil", "files is null return");
			return;
		}
		long startTime = System.nanoTime();
		File file = new File(zipName);
		if (file.exists() && file.isFile()) {
			file.delete();
			DTLog.i("ZipUtil", "delete " + zipName + " successsully!");
		}
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			byte[] buffer = new byte[1024];
			FileOutputStream fileOutputStream = new FileOutputStream(zipName);
			ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
			// Two files with the same base name make putNextEntry throw, which ends the loop in
			// the catch below.
			for (File fe : files) {
				DTLog.d("ZipUtil", "Adding " + fe.getName());
				if (!fe.isDirectory()) {
					FileInputStream fis = new FileInputStream(fe);
					String entryName = fe.getName();
					ZipEntry entry = new ZipEntry(entryName);
					entry.setTime(fe.lastModified());
					zipOutputStream.putNextEntry(entry);
					int bytes;
					while ((bytes = fis.read(buffer)) > 0) {
						zipOutputStream.write(buffer, 0, bytes);
					}
					zipOutputStream.closeEntry();
					fis.close();
				} else {
					DTLog.i("ZipUtil", "is directory, return");
				}
			}
			zipOutputStream.close();
			DTLog.d("ZipUtil", "Zip file has been created!");
		} catch (IOException e) {
			DTLog.d("ZipUtil", e.toString());
		}
		// Elapsed nanoseconds divided by 1,000,000 give whole milliseconds, so 2,500,000 ns logs
		// 2.
		DTLog.d("ZipUtil", "zipFiles end cost time=" + (System.nanoTime() - startTime)
				/ 1000000);
	}
}
