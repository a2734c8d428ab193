/*
 * Runs shell command lines by starting an "su" or "sh" process and writing each command to its
 * standard input, followed by a line separator. Every public execCommand and execContinuousCommand
 * overload funnels into the private four-argument execCommand. That method either sends exit,
 * waits, and reports the exit code plus collected output, or returns as soon as the lines are
 * written. isRooted, copyFile and checkRootPermission build on it through CommandResult. The
 * remaining helpers end a Process by closing its three streams and then killing it by the pid
 * parsed from its toString text, optionally on a daemon thread.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shell相关工具类
 * 
 */
@SuppressWarnings("unused")
public class ShellUtils {
    private static final String TAG = ShellUtils.class.getSimpleName();

    /** Shell命令执行结果要用到的换行符 */
    private static final String LINE_SEP = System.getProperty("line.separator");
    /** 命令:执行shell程序 */
    public static final String COMMAND_SH = "sh";
    /** 命令:执行退出程序 */
    public static final String COMMAND_EXIT = "exit" + LINE_SEP;
    /** 命令:执行以回车符结尾 */
    public static final String COMMAND_LINE_END = LINE_SEP;
    /** 命令:切换到su用户执行 */
    public static final String COMMAND_SU = "su";

    private ShellUtils() {
        // Throwing, rather than leaving the constructor empty, also blocks instantiation through
        // reflection; the class offers only static members.
        throw new AssertionError();
    }

    /**
     * 判断设备是否root
     * 
     * @return the boolean {@code true}: 是<br>
     *         {@code false}: 否
     */
    public static boolean isRooted() {
        // Starts a root shell and feeds it the single line "su"; the check passes only when that
        // shell exits with 0 and stderr is not exactly "Permission denied".
        CommandResult commandResult = execCommand(COMMAND_SU, true).first;
        return !commandResult.isPermissionDenied() && commandResult.result == 0;
    }

    /**
     *
     * @param srcFile
     * @param destFile
     * @return
     */
    public static boolean copyFile(final String srcFile, final String destFile) {
        // Paths are concatenated unquoted, so a path containing spaces is split by the shell into
        // several cp arguments.
        String copyCmd = "cp " + srcFile +" " + destFile;
        List<String> commands = new ArrayList<String>();
        // The system partition is remounted read-write before the copy, and both lines run in one
        // root shell. The plain exit sent afterwards returns the status of the last command, so
        // the result code reflects cp.
        String soPermission = "mount -o rw,remount /system";
        commands.add(soPermission);
        commands.add(copyCmd);
        CommandResult commandResult = execCommand(commands, true).first;
        return !commandResult.isPermissionDenied() && commandResult.result == 0;
    }

    /**
     * 判断是否拥有root权限
     */
    public static boolean checkRootPermission() {
        // Uses the variant without result messages, so only the root shell's exit code decides;
        // output is still drained but discarded.
        return execCommand("echo root", true, false).first.isSuccess();
    }


    /**
     * 执行命令并且输出结果
     * @param command 命令
     * @param isRoot 是否需要root权限执行
     * @return
     */
    public static TwoTuple<CommandResult, Process> execCommand(String command, boolean isRoot) {
        return execCommand(new String[] { command }, isRoot, true, false);
    }

    /**
     * 执行命令并且输出结果
     * @param commands 命令列表
     * @param isRoot 是否需要root权限执行
     * @return
     */
    public static TwoTuple<CommandResult, Process> execCommand(List<String> commands, boolean isRoot) {
        // A null list is passed on as null, so the core method returns its -1 result instead of
        // this line throwing.
        return execCommand(commands == null ? null : commands.toArray(new String[] {}), isRoot, true, false);
    }

    /**
     * 执行命令并且输出结果
     * @param command 命令
     * @param isRoot 是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return
     */
    public static TwoTuple<CommandResult, Process> execCommand(String command, boolean isRoot,
                                                              boolean isNeedResultMsg) {
        return execCommand(new String[] { command }, isRoot, isNeedResultMsg, false);
    }

    /**
     * 执行命令并且输出结果
     * @param commands 命令列表
     * @param isRoot 是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return
     */
    public static TwoTuple<CommandResult, Process> execCommand(List<String> commands, boolean isRoot,
                                                               boolean isNeedResultMsg) {
        return execCommand(commands == null ? null : commands.toArray(new String[] {}), isRoot,
                isNeedResultMsg, false);
    }

    /**
     * 执行持续的业务
     * @param command 命令
     * @param isRoot 是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return
     */
    public static TwoTuple<CommandResult, Process> execContinuousCommand(String command, boolean isRoot,
                                                                         boolean isNeedResultMsg) {
        // Like execCommand, except the core method returns right after the lines are written,
        // without sending exit or waiting for an exit code.
        return execCommand(new String[] { command }, isRoot, isNeedResultMsg, true);
    }

    /**
     * 执行持续的业务
     * @param commands 命令列表
     * @param isRoot 是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return
     */
    public static TwoTuple<CommandResult, Process> execContinuousCommand(List<String> commands, boolean isRoot,
                                                                         boolean isNeedResultMsg) {
        return execCommand(commands == null ? null : commands.toArray(new String[] {}), isRoot,
                isNeedResultMsg, true);
    }

    /**
     * 执行命令
     * 1、isContinuous==true，写入命令后不执行exit，关闭流并销毁进程，返回结果码0及进程对象
     * 2、isContinuous==false && isNeedResultMsg==true，执行一次命令并且返回执行结果
     * 3、isContinuous==false && isNeedResultMsg==false，执行一次命令不需要返回执行结果
     * @param commands 命令数组
     * @param isRoot 是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @param isContinuous 是否是持续执行的业务
     * @return  {@link CommandResult}<br>
     *         {@link CommandResult#result} 表示结果码, -1表示失败, 0表示成功;<br>
     *         {@link CommandResult#successMsg} 表示成功消息;<br>
     *         {@link CommandResult#errorMsg} 表示错误消息
     */
    private static TwoTuple<CommandResult, Process> execCommand(String[] commands, boolean isRoot,
                                                                boolean isNeedResultMsg, boolean isContinuous) {
        Process process = null;
        // Stays -1 unless waitFor completes, so the empty-input case and any exception below both
        // yield -1.
        int result = -1;
        Log.d(TAG, "execCommand enter ,isContinuous:"+isContinuous+",isRoot:" + isRoot + ",commands:" + Arrays.toString(commands));

        // Null or empty input never starts a process; the result carries -1 with null messages and
        // a null process.
        if (commands == null || commands.length == 0) {
            Log.d(TAG, "execCommand abnormal exit ,isContinuous:"+isContinuous+",isRoot:" + isRoot + ",commands:" + Arrays.toString(commands));
            CommandResult commandResult = new CommandResult(result, null, null);
            return TwoTuple.create(commandResult, null);
        }

        DataOutputStream os = null;
        BufferedReader errorResult = null;
        BufferedReader successResult = null;
        StringBuilder errorMsg = null;
        StringBuilder successMsg = null;
        try {
            // The program is started with no arguments and commands arrive over its standard
            // input, so every line below runs inside this one shell session.
            process = Runtime.getRuntime().exec(isRoot ? COMMAND_SU : COMMAND_SH);
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped; the others are sent in array order.
                if (command == null) {
                    continue;
                }

                // donnot use os.writeBytes(commmand), avoid chinese charset
                // error
                os.write(command.getBytes());
                // The separator is plain ASCII, so writeBytes is enough here; flushing after each
                // line hands it to the shell at once.
                os.writeBytes(COMMAND_LINE_END);
                os.flush();
            }

            // Returning here still runs the finally block below, so the output stream is closed
            // and the process destroyed before the caller receives it; the result code is fixed at
            // 0.
            if (isContinuous) {//持续执行业务，执行命令之后退出，不执行exit退出动作，关闭所有资源停止进程
                CommandResult commandResult = new CommandResult(0, null, null);
                Log.d(TAG, "execCommand normal exit ,isContinuous:"+isContinuous+",isRoot:" + isRoot + ",commands:" + Arrays.toString(commands));
                return TwoTuple.create(commandResult, process);
            }

            // Sending exit and closing stdin ends the shell once the queued commands finish;
            // without this the readLine loop below would never see end of stream.
            os.writeBytes(COMMAND_EXIT);
            os.close();

            // get command result; both streams are drained before waiting so the shell never
            // blocks on a full pipe
            if (isNeedResultMsg) {
                // The builders exist only when messages are requested; otherwise both streams are
                // still read to the end, their lines are dropped, and the result carries null
                // messages.
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
            }
            // Output is decoded as UTF-8, while the commands were encoded with the platform
            // default charset.
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8));
            Thread errorReader = startReader(errorResult, errorMsg);
            String s;
            // readLine strips line breaks and nothing is appended in their place, so output lines
            // "a" and "b" come back as "ab".
            while ((s = successResult.readLine()) != null) {
                if (successMsg != null) {
                    successMsg.append(s);
                }
            }
            // Joining before waitFor makes errorMsg complete before it is read below; an
            // InterruptedException here falls into the generic catch and leaves result at -1.
            errorReader.join();

            result = process.waitFor();
        } catch (IOException e) {
            Log.e(TAG, "IOException:"+e);
        } catch (Exception e) {
            // Failures are only logged; a result is still built from whatever was collected, with
            // result left at -1.
            Log.e(TAG, "Exception:"+e);
        } finally {
            {//在此关闭流并销毁进程
                // One failing close skips the later closes in this block, but destroy below still
                // runs.
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (successResult != null) {
                        successResult.close();
                    }
                    if (errorResult != null) {
                        errorResult.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "finally close IOException:"+e);
                }
                if (process != null) {
                    process.destroy();
                }
            }
        }
        // Null builders map to null messages, which is how the no-message variants report.
        CommandResult commandResult = new CommandResult(result,
                successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
        Log.d(TAG, "execCommand normal exit ,isContinuous:"+isContinuous+",isRoot:" + isRoot + ",commands:" + Arrays.toString(commands));
        return TwoTuple.create(commandResult, null);
    }

    /**
     * 在线程中读取流，需要时追加到out
     */
    private static Thread startReader(final BufferedReader reader, final StringBuilder out) {
        // Reads until end of stream and appends each line without a separator; a null out simply
        // discards the lines.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String s;
                    while ((s = reader.readLine()) != null) {
                        if (out != null) {
                            out.append(s);
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "read IOException:" + e);
                }
            }
        });
        // Daemon, so a reader still blocked on its stream does not keep the runtime alive.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     *关闭打开的进程
     * @param process
     */
    static public void processDestroy(Process process){
        if(process!=null) {
            // A result of 0 means the pid could not be parsed from the toString text.
            int pid = getProcessId(process.toString());
            Log.d(TAG, "processDestroy: ,pid:"+pid);
            if(pid!=0) {
                try {
                    // Kills by pid through the platform process API, falling back to
                    // Process.destroy if that throws; when no pid was found, destroy is used
                    // directly.
                    android.os.Process.killProcess(pid);
                } catch (Exception e) {
                    Log.e(TAG, "Exception: e"+e);
                    try {
                        process.destroy();
                    }catch (Exception e2)
                    {
                        Log.e(TAG, "process.destroy Exception:"+e2);
                    }
                }
            }else
            {
                try {
                    process.destroy();
                }catch (Exception e)
                {
                    Log.e(TAG, "process.destroy Exception:"+e);
                }
            }
        }
    }

    /**
     *销毁进程的时候，确保进程双方的流是关闭的
     * @param process
     */
    static public void killProcess(Process process)
    {
        if(process!=null)
        {
            try {
                closeAllStream(process);
                processDestroy(process);
            }catch (IllegalThreadStateException e)
            {
                // On IllegalThreadStateException the streams are closed again and the whole
                // sequence is retried by calling this method again.
                Log.e(TAG, "killProcess IllegalThreadStateException: e"+e);
                closeAllStream(process);
                killProcess(process);
            }
        }
    }


    /**
     * 获取进程ID
     * @param mCmdString 进程的toString()数据
     * @return 成功返回ID，失败返回0
     */
    static public int getProcessId(String mCmdString) {
        int pid = 0;
        try
        {
            // Takes the text between the first '=' and the first ','. For "Process[pid=1234,
            // hasExited=false]", strs[0] is "Process[pid=1234", the index after '=' is 12, and
            // "1234" parses to 1234.
            String[] strs = mCmdString.split(",");
            // With no '=' present, indexOf gives -1, so the whole first piece is parsed; that
            // fails and leaves 0.
            int suffixIndex = strs[0].indexOf("=")+1;
            pid = Integer.parseInt(strs[0].substring(suffixIndex).trim());
        }
        catch (Exception ex)
        {
            // 解析失败返回0
        }
        return pid;
    }

    /**
     *
     * @param process
     */
    static public void closeAllStream(Process process)
    {
        // Each stream is closed in its own try, so a failure on one still lets the others close;
        // failures are only logged.
        try
        {
            InputStream inputStream = process.getInputStream();
            if(inputStream != null)
            {
                inputStream.close();
            }
        }catch (Exception e)
        {
            Log.e(TAG, "closeAllStream in.close Exception: e"+e);
        }
        try
        {
            InputStream errorStream = process.getErrorStream();
            if(errorStream != null)
            {
                errorStream.close();
            }
        }catch (Exception e)
        {
            Log.e(TAG, "closeAllStream err.close Exception: e"+e);
        }
        try
        {
            OutputStream outputStream = process.getOutputStream();
            if(outputStream != null)
            {
                outputStream.close();
            }
        }catch (Exception e)
        {
            Log.e(TAG, "closeAllStream out.close Exception: e"+e);
        }
    }

    /**
     * 异步关闭进程
     * @param process
     */
    static public void asyncProcessDestroy(final Process process){
        // The caller does not wait for the streams to close or the process to die, and as a daemon
        // the thread does not keep the runtime alive.
        Thread destroyProcessThread=new Thread(new Runnable() {
            @Override
            public void run() {
                killProcess(process);
            }
        });
        destroyProcessThread.setDaemon(true);
        destroyProcessThread.start();
    }

    /**
     * 返回的命令结果
     */
    public static class CommandResult {

        /** 结果码 **/
        public int result;
        /** 成功信息 **/
        public String successMsg;
        /** 错误信息 **/
        public String errorMsg;

        public static final int CODE_SUCCESS = 0;
        /**
         * Compared against the whole errorMsg, which holds every stderr line joined without
         * separators.
         */
        public static final String PERMISSION_DENIED = "Permission denied";

        /**
         * Leaves both messages null.
         */
        public CommandResult(int result) {
            this.result = result;
        }

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        public boolean isPermissionDenied() {
            // Only an exact, case-sensitive match counts; any extra stderr text, such as a prefix
            // naming the command, makes this false.
            if (PERMISSION_DENIED.equals(errorMsg)) {
                return true;
            }
            return false;
        }

        public boolean isSuccess() {
            // A failed or aborted run carries -1 and so counts as failure, the same as any
            // non-zero exit code.
            return result == CODE_SUCCESS;
        }

        @Override
        public String toString() {
            return "CommandResult{" +
                    "result=" + result +
                    ", successMsg='" + successMsg + '\'' +
                    ", errorMsg='" + errorMsg + '\'' +
                    '}';
        }
    }

}
