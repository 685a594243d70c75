/*
 * Plain holder of one push rule: covered message types, alert and sound switches, ringtone and
 * template, all private.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

//告知服务器推送消息的规则.
public class DTPushRuleItem {
    private ArrayList<Integer> msgTypeList; //消息类型列表.
    private boolean msgPushAlertState;  //消息推送状态.
    private boolean msgPushAlertSoundState; //消息提示音是否响.
    private String msgRingtone; //铃声路径.
    private String msgTemplate; //消息模板.
}
