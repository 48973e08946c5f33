// Stand-in for the easemob chat UI demo's com.easemob.chatuidemo.DemoApplication (shipped with the
// chat SDK, not available): only the current user's chat nick that callers read.
package com.easemob.chatuidemo;

public class DemoApplication {

    public static String currentUserNick = "";
}
