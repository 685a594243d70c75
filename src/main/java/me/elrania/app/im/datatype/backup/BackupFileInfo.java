package me.elrania.app.im.datatype.backup;

/**
 * One entry of a backup file listing from the native client; the app does not read it.
 */
public class BackupFileInfo {
}
