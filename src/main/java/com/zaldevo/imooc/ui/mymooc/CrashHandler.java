/*
 * Catches any exception that no thread handled, builds a crash report, saves a copy to external
 * storage and hands the report to two uploaders before killing the process. init installs the
 * singleton as the default handler, and uncaughtException calls handleException. handleException
 * gathers package, build and device data into one StringBuffer and records where the token and
 * phone number sit in it. It writes a file with those ranges removed, passes the full buffer to a
 * LogUploadThread, and sends a CrashReport through LogUploader. The process then sleeps two
 * seconds and is killed.
 */
package com.zaldevo.imooc.ui.mymooc;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.coursedata.LogUploader;
import com.zaldevo.imooc.logic.model.CrashReport;
import com.zaldevo.imooc.logic.preference.PreferenceReader;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Locale;


public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private String packageName;
    private String versionName;
    private String versionCode;
    private Context context;
    private String extraInfo = "";

    /**
     * Set to true as soon as a crash is caught, and never reset.
     */
    public static boolean exiting = false;

    private CrashHandler() {}

    /**
     * Lazily created singleton. init must be called with a context before any crash, since
     * handleException reads that context.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Returns true in every case. Any failure while building or sending the report is logged and
     * swallowed, so the crash path still reaches the kill.
     */
    private boolean handleException(Throwable ex) {
        if (ex != null) {
            try {
                CrashReport report = new CrashReport();
                // If the package lookup throws, the outer catch skips the whole report.
                collectAppInfo(this.context);
                String stackTrace = getStackTraceString(ex);
                StringBuffer sb = new StringBuffer();
                sb.append(packageName + "\n");
                sb.append(android.os.Build.VERSION.SDK_INT + "\n");
                sb.append(versionName + "\n");
                sb.append(versionCode + "\n");
                Object username = PreferenceReader.read(
                        AppConstants.PREF_TOKEN, context);
                // tokenStart and tokenEnd bracket the token text so the file copy can cut it out
                // later.
                int tokenStart = sb.length();
                sb.append(username.toString());
                int tokenEnd = sb.length();
                sb.append("\n");
                sb.append(extraInfo + "\n");
                int phoneStart = sb.length();
                // phoneEnd starts equal to phoneStart, so if the phone lookup fails the later
                // delete removes nothing.
                int phoneEnd = phoneStart;
                try {
                    TelephonyManager phoneManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    String phone = phoneManager.getLine1Number();
                    sb.append("phone: " + phone + "\n");
                    phoneEnd = sb.length();
                } catch (Exception ex1) {
                    Log.e("tag", "get phone number error " + ex1.toString());
                }
                String model = "";
                String device = "";

                // Append every android.os.Build field; the model also goes into the summary
                Field[] fields = Build.class.getDeclaredFields();
                for (Field field : fields) {
                    // Each field is read as a static field with get(null). A field that throws,
                    // for example one holding null, is logged and left out.
                    try {
                        field.setAccessible(true);
                        String name = field.getName().toLowerCase(Locale.US);
                        if ("model".equals(name)) {
                            model = field.get(null).toString();
                        }
                        if ("device".equals(name)) {
                            device = field.get(null).toString();
                            report.setDevice(device);
                        }
                        sb.append(name + ":\t" + field.get(null).toString());
                        sb.append("\n");
                    } catch (Exception e) {
                        Log.e("tag", e.toString());
                    }
                }
                // info is taken before the stack trace is appended. The report's info therefore
                // holds no trace, while the buffer given to LogUploadThread and written to file
                // does.
                report.setInfo(sb.toString());
                sb.append(stackTrace);
                report.setStackTrace(stackTrace);
                report.setPackageName(packageName);
                report.setVersionName(versionName);
                report.setException(ex.toString());

                String abstractmsg = "【重要】 - MOOC崩溃记录[" + Build.VERSION.SDK_INT
                        + " | " + versionName + " | " + model + "] "
                        + (ex == null ? "" : ex.getMessage());

                // mkdirs returns false when the folder already exists, so the exists and
                // isDirectory test decides whether to write.
                String dirs = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/fzxxlog";
                File dirfile = new File(dirs);
                dirfile.mkdirs();
                if (dirfile.exists() && dirfile.isDirectory()) {
                    // The millisecond timestamp gives each crash its own file.
                    File newfile = new File(dirs + "/crash"
                            + System.currentTimeMillis() + ".txt");
                    try {
                        // The copy on shared storage leaves out the account token and phone number
                        StringBuffer fileContent = new StringBuffer(sb);
                        // The phone range lies after the token range, so it is deleted first and
                        // the token offsets stay valid. Say the token sits at 40 to 72 and the
                        // phone at 90 to 110: deleting the token first would shift the phone text
                        // to 58 to 78.
                        fileContent.delete(phoneStart, phoneEnd);
                        fileContent.delete(tokenStart, tokenEnd);
                        FileWriter fileWriter = new FileWriter(newfile);
                        fileWriter.write(fileContent.toString());
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (Exception exce) {
                    }
                }
                // The structured report goes to the crash log action, the full text by mail on
                // its own thread.
                new LogUploader().send(report, new EmptyCallback(this), context);
                // The thread receives the same buffer, still holding the token, phone number and
                // stack trace.
                new LogUploadThread(this, sb, abstractmsg).start();
            } catch (Exception e) {
                Log.e("tag", e.toString());
            }
        }
        return true;

    }

    /**
     * Prints the exception and then each cause in turn into one string; the exception is also
     * printed to standard error.
     */
    private String getStackTraceString(Throwable ex) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        ex.printStackTrace();
        Throwable throwable = ex.getCause();
        while (throwable != null) {
            throwable.printStackTrace(printWriter);
            throwable = throwable.getCause();
        }
        String strThrow = result.toString();
        printWriter.close();
        return strThrow;


    }

    /**
     * If getPackageInfo returns null, the fields keep their previous values, which are null before
     * the first successful call.
     */
    private void collectAppInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES);
        if (pi != null) {
            packageName = pi.packageName == null ? "not set" : pi.packageName;
            versionName = pi.versionName == null ? "not set" : pi.versionName;
            versionCode = pi.versionCode + "";
        }
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler is kept only to be checked in uncaughtException. This handler now
        // receives every uncaught exception of every thread.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        exiting = true;
        Log.e("tag", "异常信息" + ex.toString());
        Log.e("tag", "set exit true");
        // handleException always returns true, so this branch sleeps two seconds, giving the
        // upload thread and LogUploader time to run before the process is killed.
        if (!handleException(ex) && defaultHandler != null) {
            Log.e("tag", "default crash");
        } else {
            Log.e("tag", "start crash sleep");
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e("tag", "Error : " + e.toString());
            }
            Log.e("tag", "finish crash sleep");
        }
        Log.e("tag", "set exit, kill myself");
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        manager.killBackgroundProcesses("cn.com.zaldevo.mooc");
    }



}
