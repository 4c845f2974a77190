/*
 * Checks whether the runtime permissions a feature needs are held and, when some are missing,
 * reports it silently, requests them directly, or shows an explanation dialog. A numeric request
 * type picks the permissions to check. Each missing one is kept twice, as its manifest name and as
 * an upper-case label such as "CAMERA", in two lists that stay index-aligned. Labels are written
 * to the "APP_PERMISSION" shared preferences whenever a request is made. Later they are combined
 * with the system rationale flag to decide whether a runtime prompt is still possible or only the
 * settings screen can grant access. A separate check covers the draw-over-other-apps permission
 * with its own dialog.
 */
package com.zoho.creator.a;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.manageengine.creator.a.R;

import java.util.ArrayList;
import java.util.List;

public class AppPermissionsUtil {

    /**
     * Keeps the shorter signature by delegating with no direct request and a null custom message,
     * so the type's default message is used.
     */
    @Deprecated
    public static boolean checkAppPermission(Activity activity,Fragment fragment,int permissionRequestType, int requestCode,
                                             boolean isAlertDialogRequired){
        return checkAppPermission(activity,fragment,permissionRequestType,requestCode,isAlertDialogRequired,false,null);
    }

    /**
     * Returns true when the device is below API 23, where permissions are granted at install, or
     * when nothing is missing; otherwise returns false. Any prompt or dialog that follows reports
     * back later through the caller's permission-result or activity-result callback.
     */
    public static boolean checkAppPermission(Activity activity, Fragment fragment, int permissionRequestType, int requestCode,
                                             boolean isAlertDialogRequired, boolean isDirectRequestPermission, String alertDialogMessageString) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(requestAppPermissionIfRequired(activity,fragment,permissionRequestType,requestCode,isAlertDialogRequired,isDirectRequestPermission,alertDialogMessageString)){
                return true;
            }
            return false;
        }else{
            return true;
        }
    }

    /**
     * Returns true only when no checked permission is denied, which includes any request type not
     * handled below, since its lists stay empty. Otherwise returns false after doing one of three
     * things: nothing when no dialog is wanted, a direct system request, or showing the dialog.
     */
    @TargetApi(Build.VERSION_CODES.M)
    static boolean requestAppPermissionIfRequired(final Activity activity, final Fragment fragment, int permissionRequestType,
                                                  final int requestCode, final boolean isAlertDialogRequired, final boolean isDirectRequestPermission, String alertDialogMessageString){
        // Manifest permission names to pass to the system request, in the same order as the labels
        // in permissionListInSettings.
        final List<String> stringForAppPermissions = new ArrayList<>();
        // Upper-case labels used as preference keys and to pick message phrases; index i here
        // always describes the same permission as index i in stringForAppPermissions.
        final List<String> permissionListInSettings = new ArrayList<>();
        String alertDialogMessage = "";
        String settingsMessage = "";
        boolean shouldShowSettingsMessage = false;
        StringBuilder settingStringBuilder = new StringBuilder();
        String permissionKey = "";
        String appName = activity.getResources().getString(R.string.ui_label_appname);
        // 100: camera
        if(permissionRequestType == 100){
            alertDialogMessage = activity.getResources().getString(R.string.permissions_message_allowcamera,appName);
            // A caller-supplied message replaces the default only for the camera type; the other
            // types ignore alertDialogMessageString.
            if(alertDialogMessageString != null){
                alertDialogMessage = alertDialogMessageString;
            }
            // This flag only adds the storage check after the chain; it is set for types 100, 101
            // and 103.
            shouldShowSettingsMessage = true;
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                permissionListInSettings.add("CAMERA");
                stringForAppPermissions.add(Manifest.permission.CAMERA);
            }
        // 101: voice search
        }else if(permissionRequestType == 101){
            alertDialogMessage = activity.getResources().getString(R.string.permissions_message_allowaudio,appName);
            shouldShowSettingsMessage = true;
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                permissionListInSettings.add("MICROPHONE");
                stringForAppPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            // The telephone state check uses the activity from MobileUtil, not the one passed in.
            if (PermissionChecker.checkSelfPermission(MobileUtil.getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                permissionListInSettings.add("TELEPHONE");
                stringForAppPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
        // 102: geolocation
        }else if(permissionRequestType == 102){
            alertDialogMessage = activity.getResources().getString(R.string.permissions_message_allowlocation,appName);
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                permissionListInSettings.add("LOCATION");
                stringForAppPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        // 103: storage
        }else if(permissionRequestType == 103){
            alertDialogMessage = activity.getResources().getString(R.string.permissions_message_allowstorage,appName);
            shouldShowSettingsMessage = true;
        // 105: contacts
        }else if(permissionRequestType == 105){
            alertDialogMessage = activity.getResources().getString(R.string.permissions_message_allowcontacts,appName);
            if(PermissionChecker.checkSelfPermission(activity,Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED){
                permissionListInSettings.add("CONTACTS");
                stringForAppPermissions.add(Manifest.permission.READ_CONTACTS);
            }
        }

        // Types 100, 101 and 103 also need external storage write access, and for 103 it is the
        // only permission checked. Example: camera type with camera and storage both denied gives
        // the names [CAMERA, WRITE_EXTERNAL_STORAGE] and the labels ["CAMERA", "STORAGE"].
        if(shouldShowSettingsMessage) {
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                permissionListInSettings.add("STORAGE");
                stringForAppPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        if(stringForAppPermissions.size() == 0){
            return true;
        }

        // The caller only wants to know whether access is held, so nothing is shown or requested.
        if(!isAlertDialogRequired){
            return false;
        }

        // Evaluated before the labels are stored below, so permissions never asked before still
        // count as requestable on this call.
        final boolean canRequestPermission = checkWhetherAppCanRequestPermissionRuntime(activity,stringForAppPermissions,permissionListInSettings);

        // A direct request skips the dialog only while the system can still prompt; otherwise
        // control falls through to the dialog, which then offers the settings screen instead.
        if(isDirectRequestPermission && canRequestPermission) {
            // The labels are recorded before requesting, so the next call can tell these
            // permissions have already been asked once.
            storePermissionAskedCheckInSharedPreferences(activity,permissionListInSettings.toArray(new String[permissionListInSettings.size()]));
            // Requesting through an attached fragment routes the result to the fragment's own
            // onRequestPermissionsResult; a null or detached fragment falls back to the activity.
            if (fragment != null && fragment.isAdded()) {
                fragment.requestPermissions(stringForAppPermissions.toArray(new String[stringForAppPermissions.size()]), requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, stringForAppPermissions.toArray(new String[stringForAppPermissions.size()]), requestCode);
            }

            return false;
        }

        // Builds the go-to-settings text. One label uses the single format. With more, the first
        // label is a separate argument and the rest are joined with ", ". Example for labels
        // MICROPHONE, TELEPHONE, STORAGE: the key is the microphone name and the joined text is
        // the telephone and storage names.
        int permissionCount = permissionListInSettings.size();
        if(permissionCount == 1) {
            permissionKey = getPermissionStringForPermission(activity,permissionListInSettings.get(0));
            settingsMessage = activity.getResources().getString(R.string.permissions_gotosettings_single,permissionKey);
        }else if(permissionCount > 1){
            permissionKey = getPermissionStringForPermission(activity,permissionListInSettings.get(0));

            for (int i = 1; i < permissionCount; i++) {
                settingStringBuilder.append(getPermissionStringForPermission(activity,permissionListInSettings.get(i)));
                if(i != permissionCount-1){
                    settingStringBuilder.append(", ");
                }
            }
            settingsMessage = activity.getResources().getString(R.string.permissions_gotosettings_multiple,settingStringBuilder.toString(),permissionKey);
        }
        // Appends one phrase per missing permission to the base message. The first phrase gets a
        // leading space, the last (when there are two or more) gets the localized "and" word, and
        // any middle ones get " , ". Example with three labels: base + " mic" + " , telephone" + "
        // and storage", followed by the period added below.
        for (int i = 0; i < permissionCount; i++) {
            String permission = permissionListInSettings.get(i);
            String appendString = " ";
            if(i != 0){
                if(i == permissionCount-1){
                    appendString = " "+activity.getResources().getString(R.string.permissions_message_and)+" ";
                }else{
                    appendString = " , ";
                }
            }
            // The labels are stored upper-case, so matching ignores case.
            if(permission.equalsIgnoreCase("Camera")){
                alertDialogMessage +=appendString +activity.getResources().getString(R.string.permissions_message_yourcamera);
            }else if(permission.equalsIgnoreCase("Microphone")){
                alertDialogMessage +=appendString + activity.getResources().getString(R.string.permissions_message_yourmicrophone);
            }else if(permission.equalsIgnoreCase("Location")){
                alertDialogMessage +=appendString + activity.getResources().getString(R.string.permissions_message_yourlocation);
            }else if(permission.equalsIgnoreCase("Storage")){
                alertDialogMessage +=appendString + activity.getResources().getString(R.string.permissions_message_storageaccess);
            }else if(permission.equalsIgnoreCase("Telephone")){
                alertDialogMessage +=appendString + activity.getResources().getString(R.string.permissions_message_yourtelephone);
            }else if(permission.equalsIgnoreCase("Contacts")){
                alertDialogMessage +=appendString + activity.getResources().getString(R.string.permissions_message_yourcontacts);
            }
        }
        alertDialogMessage = alertDialogMessage + ".";

        String positiveButtonTitle = activity.getResources().getString(R.string.permissions_message_continue);
        // When the system will no longer prompt, the positive button opens settings and the
        // settings instructions are appended after the sentence.
        if(!canRequestPermission){
            positiveButtonTitle = activity.getResources().getString(R.string.permissions_message_gotosettings);
            alertDialogMessage = alertDialogMessage+" "+settingsMessage;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(alertDialogMessage);
        builder.setPositiveButton(positiveButtonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Continue repeats the same record-then-request steps as the direct path.
                // Otherwise the button opens this app's details page in system settings.
                if(canRequestPermission && stringForAppPermissions != null && stringForAppPermissions.size() > 0) {
                    storePermissionAskedCheckInSharedPreferences(activity,permissionListInSettings.toArray(new String[permissionListInSettings.size()]));
                    if (fragment != null && fragment.isAdded()) {
                        fragment.requestPermissions(stringForAppPermissions.toArray(new String[stringForAppPermissions.size()]), requestCode);
                    } else {
                        ActivityCompat.requestPermissions(activity, stringForAppPermissions.toArray(new String[stringForAppPermissions.size()]), requestCode);
                    }
                }else {
                    if (fragment != null && fragment.isAdded()) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,Uri.parse("package:" + activity.getPackageName()));
                        // A FormFragment starts settings for a result, so its onActivityResult
                        // receives requestCode when the user returns; other fragments start it
                        // without a result.
                        if(fragment instanceof FormFragment){
                            fragment.startActivityForResult(intent,requestCode);
                        }else {
                            fragment.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                }
            }
        });
        // Not now fabricates a denial by calling onRequestPermissionsResult directly with every
        // permission marked denied. The caller therefore handles a refusal through the same
        // callback as a real system answer.
        builder.setNegativeButton(R.string.permissions_message_notnow, new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int[] grantResults = new int[stringForAppPermissions.size()];
                for (int i = 0; i < stringForAppPermissions.size(); i++) {
                    grantResults[i] = PackageManager.PERMISSION_DENIED;
                }
                if (fragment != null && fragment.isAdded()) {
                    fragment.onRequestPermissionsResult(requestCode, stringForAppPermissions.toArray(new String[stringForAppPermissions.size()]), grantResults);
                } else {
                    activity.onRequestPermissionsResult(requestCode,stringForAppPermissions.toArray(new String[stringForAppPermissions.size()]), grantResults);
                }
                dialog.dismiss();
            }
        });
        // Taps outside cannot dismiss the dialog without producing a result; the back key is
        // handled separately below.
        builder.setCancelable(false);
        // Back produces the same all-denied result as Not now. The listener returns true for every
        // key, so no key event reaches the default dialog handling.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_BACK){
                int[] grantResults = new int[stringForAppPermissions.size()];
                for (int i = 0; i < stringForAppPermissions.size(); i++) {
                    grantResults[i] = PackageManager.PERMISSION_DENIED;
                }
                if (fragment != null && fragment.isAdded()) {
                    fragment.onRequestPermissionsResult(requestCode, stringForAppPermissions.toArray(new String[stringForAppPermissions.size()]), grantResults);
                } else {
                    activity.onRequestPermissionsResult(requestCode,stringForAppPermissions.toArray(new String[stringForAppPermissions.size()]), grantResults);
                }
                dialog.dismiss();
            }
                return true;
            }
        });
        // The dialog is shown only while the activity is not finishing; the method returns false
        // in both cases.
        if(activity != null && !activity.isFinishing()) {
            AlertDialog alertDialog = builder.show();
            MobileUtil.customizeTextInAlertDialog(alertDialog,activity);
        }
        return false;
    }
    
    /**
     * Maps a stored label to its localized name for the settings message; an unrecognised label is
     * shown as its own lower-case text.
     */
    private static String getPermissionStringForPermission(Context context, String permission){
        String permissionString = "";
        switch (permission){
            case "CAMERA":
                permissionString = context.getResources().getString(R.string.permissions_gotosettings_camera);
                break;
            case "MICROPHONE":
                permissionString = context.getResources().getString(R.string.permissions_gotosettings_microphone);
                break;
            case "TELEPHONE":
                permissionString = context.getResources().getString(R.string.permissions_gotosettings_telephone);
                break;
            case "LOCATION":
                permissionString = context.getResources().getString(R.string.permissions_gotosettings_location);
                break;
            case "CONTACTS":
                permissionString = context.getResources().getString(R.string.permissions_gotosettings_contacts);
                break;
            case "STORAGE":
                permissionString = context.getResources().getString(R.string.permissions_gotosettings_storage);
                break;
            default:
                permissionString = permission.toLowerCase();
                break;
        }
        return permissionString;
    }

    /**
     * Writes true under each label in the private "APP_PERMISSION" preferences. commit writes
     * synchronously, so a check made right after sees the new keys.
     */
    public static void storePermissionAskedCheckInSharedPreferences(Activity activity, String[] permissionStringArray){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("APP_PERMISSION",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for(int i=0; i<permissionStringArray.length; i++){
            editor.putBoolean(permissionStringArray[i],true);
        }
        editor.commit();
    }

    /**
     * Only the presence of the key matters; the stored value is never read.
     */
    public static boolean getPermissionAskedCheckFromSharedPreferences(Activity activity,String permissionString){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("APP_PERMISSION",Activity.MODE_PRIVATE);
        if(sharedPreferences.contains(permissionString)){
            return true;
        }
        return false;
    }

    /**
     * Returns true when a runtime request would still show the system prompt. Lists of different
     * lengths give true. Otherwise the result starts true and, while it stays true, each
     * permission takes its rationale flag, which is overridden to true if its label was never
     * stored. Once it turns false, the remaining entries are skipped. Example: CAMERA stored
     * earlier with no rationale offered gives false, and the dialog offers Go to settings.
     */
    public static boolean checkWhetherAppCanRequestPermissionRuntime(Activity activity,List<String> stringForAppPermissions,List<String> permissionListInSettings){
        List<String> permissionList = stringForAppPermissions;
        List<String> permissionStringForShareedPreferencesLsit = permissionListInSettings;

        if(permissionList.size() != permissionStringForShareedPreferencesLsit.size()){
            return true;
        }else {
            boolean canCheckShowPermissionSettingMessage = true;
            for (int i = 0; i < permissionList.size(); i++) {
                String permissionString = permissionList.get(i);
                String permissionStringForSharedPreference = permissionStringForShareedPreferencesLsit.get(i);
                if(canCheckShowPermissionSettingMessage) {
                    canCheckShowPermissionSettingMessage = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionString);
                    // A permission never asked before can always be requested
                    if (!getPermissionAskedCheckFromSharedPreferences(activity, permissionStringForSharedPreference)) {
                        canCheckShowPermissionSettingMessage = true;
                    }
                }
            }
            return canCheckShowPermissionSettingMessage;
        }
    }

    /**
     * Returns true below API 23 or when overlays are allowed; otherwise returns false. A dialog is
     * shown only for types 1 to 4, with type 1 using the generic message. Go to settings opens the
     * overlay screen for a result with requestCode. The negative button reports RESULT_CANCELED to
     * an attached fragment or to a ZCBaseActivity; other activities get no callback.
     */
    public static boolean checkDrawOverOtherAppsPermission(final Activity activity, final Fragment fragment, final int requestType, final int requestCode,
                                                                 final boolean isAlertDialogRequired){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (!Settings.canDrawOverlays(activity)) {
                // 2: search history, 3: filter history, 4: kanban view
                if(isAlertDialogRequired && (requestType == 1 || requestType == 2 || requestType == 3 || requestType == 4)){
                    String alertDialogMessageString = activity.getResources().getString(R.string.permissions_message_appneedsdrawoverpermission);
                    if(requestType == 2){
                        alertDialogMessageString = activity.getResources().getString(R.string.permissions_message_drawoverpermissionsearchhistory);
                    }else if(requestType == 3){
                        alertDialogMessageString = activity.getResources().getString(R.string.permissions_message_drawoverpermissionfilterhistory);
                    }else if(requestType == 4){
                        alertDialogMessageString = activity.getResources().getString(R.string.permissions_message_drawoverpermissionkanbanview);
                    }
                    final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(activity,"",alertDialogMessageString,activity.getResources().getString(R.string.permissions_message_gotosettings));
                    // Setting listeners directly on the buttons replaces their default behaviour,
                    // so each listener dismisses the dialog itself after acting.
                    MobileUtil.getAlertDialogButton(alertDialog,AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:" + activity.getPackageName()));
                            if(fragment != null && fragment.isAdded()){
                                fragment.startActivityForResult(intent,requestCode);
                            }else {
                                activity.startActivityForResult(intent,requestCode);
                            }
                            alertDialog.dismiss();
                        }
                    });
                    MobileUtil.getAlertDialogButton(alertDialog,AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(fragment != null && fragment.isAdded()){
                                fragment.onActivityResult(requestCode,Activity.RESULT_CANCELED,null);
                            }else {
                                if(activity instanceof ZCBaseActivity){
                                    ZCBaseActivity zcActivity = (ZCBaseActivity) activity;
                                    zcActivity.callOnActivityResult(requestCode,Activity.RESULT_CANCELED,null);
                                }
                            }
                            alertDialog.dismiss();
                        }
                    });
                }
                return false;
            }
        }
        return true;
    }
}
