/*
 * Binds one push target to its own alert switches and the DTPushRuleItem rules that apply to it.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTPushTargetUser {
    private long targetUserId;  //目标群或者用户的id.
    private int targetUserType; //目标为群或者用户
    private boolean msgPushAlertState;  //消息推送状态.
    private boolean msgPushAlertSoundState; //消息提示音是否响.
    private ArrayList<DTPushRuleItem> ruleItemsForThisTarget;
}
