package com.lanlefen.vidimomobileassistant.host;

import com.blankj.utilcode.util.ShellUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's part: the phone's shell, through which the app pings ("ping -c 1 ADDRESS"). The tablet
 * reaches the director over its USB-tethered link, which this host has not, so the phone's ping
 * answers for the addresses the start or a test says the link reaches, and sends nothing. Other
 * commands run as written.
 */
@Implements(className = "com.blankj.utilcode.util.ShellUtils", isInAndroidSdk = false)
public class ShadowShellUtils {
    private static final String PING = "ping -c 1 ";
    public static final Set<String> pingAnswers = ConcurrentHashMap.newKeySet();

    @Implementation
    protected static ShellUtils.CommandResult execCmd(String command, boolean isRooted) {
        if (command.startsWith(PING)) {
            boolean answered = pingAnswers.contains(command.substring(PING.length()));
            return new ShellUtils.CommandResult(answered ? 0 : 1, "", answered ? "" : "no answer");
        }
        return ShellUtils.execCmd(new String[]{command}, isRooted, true);
    }
}
