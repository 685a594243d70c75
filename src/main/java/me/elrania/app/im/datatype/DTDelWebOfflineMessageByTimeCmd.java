package me.elrania.app.im.datatype;

/**
 * Command without parameters of its own.
 */
public class DTDelWebOfflineMessageByTimeCmd extends DTRestCallBase {
}
