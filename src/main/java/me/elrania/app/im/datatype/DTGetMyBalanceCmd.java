package me.elrania.app.im.datatype;

/**
 * Command without parameters of its own.
 */
public class DTGetMyBalanceCmd extends DTRestCallBase {
}
