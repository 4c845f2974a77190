/*
 * Keeps diagnostic logs in the app's files directory and combines them into one support report.
 * Network responses get a header added by getUserAccessedInfoStringToWrite. Ordinary responses are
 * then saved as timestamped access logs by writeUserAccessedInfoInFile, which first trims the
 * oldest log when the folder is full, while three specific endpoints each overwrite one fixed
 * file. Crash, log-message, login-error and login-trace files sit beside that folder, and
 * getFilePathOfUserAccessedInformations reads all of them into Error_Logs.txt, dropping old access
 * logs until the report is small enough. Each entry point that touches disk returns early when the
 * files directory is "/", and several also skip work for code-signed apps.
 */
package com.zoho.creator.framework.utils;

import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.ZCComponentType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The instance fields describe one API call so it can be shown as support text; none of the static
 * members read them.
 */
public class ZCAPI {

  private ZCComponentType componentType;

  /**
   * Any of these may be null, and getZCAPIDetails leaves out the line for each null value instead
   * of printing "null", except apiName, which is always printed.
   */
  private String apiName = null, appLinkName = null, appOwner = null, componentLinkName = null, extraInfo = null;
  ZCAPI(String apiName, String appLinkName, String appOwner, ZCComponentType componentType, String componentLinkName, String extraInfo) {
    this.apiName = apiName;
    this.appLinkName = appLinkName;
    this.appOwner = appOwner;
    this.componentType = componentType;
    this.componentLinkName = componentLinkName;
    this.extraInfo = extraInfo;
  }

  /**
   * With true, returns only "Component Link Name: x\n", or an empty string when the link name is
   * null. With false, returns the full block: a banner, the API line, then one upper-case line for
   * each non-null field in a fixed order.
   */
  public String getZCAPIDetails(boolean onlyComponentLinkNameDetail) {
    if(onlyComponentLinkNameDetail) {
      String componentKey = "";
      if(componentLinkName != null) {
        componentKey = "Component Link Name: "+componentLinkName+"\n";
      }
      return componentKey;
    }
    String apiDetails = "-----SUPPORT INFORMATION-----"+"\n";
    apiDetails=apiDetails+"API: "+apiName+"\n";
    if(appLinkName != null) {
      apiDetails = apiDetails+"APP LINK NAME: "+appLinkName+"\n";
    }
    if(appOwner != null) {
      apiDetails = apiDetails+"APP OWNER: "+appOwner+"\n";
    }
    if(componentType != null) {
      apiDetails = apiDetails+"COMPONENT TYPE: "+componentType+"\n";
    }
    if(componentLinkName != null) {
      apiDetails = apiDetails+"COMPONENT LINK NAME: "+componentLinkName+"\n";
    }
    // extraInfo goes on its own lines after the label and gets no trailing newline, so it always
    // ends the block.
    if(extraInfo != null) {
      apiDetails = apiDetails+"EXTRA INFORMATION:"+"\n"+extraInfo;
    }
    return apiDetails;
  }



  /**
   * Adds a log header (URL, time, status code) in front of the response text in builder and
   * returns the builder to store. For the special endpoints listed below, it returns a new empty
   * builder instead, so the caller has nothing to write.
   */
  static StringBuilder getUserAccessedInfoStringToWrite(String url, StringBuilder builder,String date,int responseCode) {
  	// Code-signed apps get the builder back unchanged, with no header and no file written.
  	if(ZOHOCreator.isCodeSignedApp()) {
    	return builder;
    }
  	boolean isSpecialAPI = false;
  	// A null URL never matches here, so it takes the ordinary path below and its header shows
  	// "null".
  	if(url != null) {
    	if(
      		url.contains(ZCURL.getCreatorServerURL()+"/api/xml/user/") 
          ||
      		url.startsWith("https://creator.zoho.com/api/sampleowner/json/mobile-users-stats/form/Login_Details/record/add/") 
          || 
          url.startsWith("https://creator.zoho.com/api/mobile/xml/mobile-users-stats/view/Announcement_Report/") 
          ||
          url.startsWith(ZCURL.getCreatorServerURL()+"/pushnotification.do")
          ||
          url.startsWith(ZCURL.getCreatorServerURL()+"/DownloadSpriteImage.do")
          ||
          (url.startsWith(ZCURL.getCreatorServerURL()+"/mobileapi/v2/platform/") && url.contains("/isinstalled"))
    		) {
      	// Only three of these endpoints, user XML and pushnotification.do with install or
      	// register, are saved to a fixed file below; the rest are only dropped from the access
      	// log.
      	isSpecialAPI = true;
      }
    }
    if(isSpecialAPI) {
    	if(url.contains(ZCURL.getCreatorServerURL()+"/api/xml/user/")) {
      	builder.insert(0,
      		"--------------LOG DETAILS---------------\n\n"+url+
              "\n\n Occurred time "+date+ 
              " \n Status Code:"+responseCode+ 
              " \n\n -----OBTAINED RESPONSE----- \n");
    		writeImportantURLAccessedInfoInFile(builder.toString(),"userInfoLog.txt");
      } else if(url.contains(ZCURL.getCreatorServerURL()+"/pushnotification.do") && url.contains("zcaction=install")) {//notification install
      	builder.insert(0,
      		"--------------LOG DETAILS---------------\n\n"+url+
              "\n\n Occurred time "+date+ 
              " \n Status Code:"+responseCode+ 
              " \n\n -----OBTAINED RESPONSE----- \n");
    		writeImportantURLAccessedInfoInFile(builder.toString(),"notificationInsIDLog.txt");
      } else if(url.contains(ZCURL.getCreatorServerURL()+"/pushnotification.do") && url.contains("zcaction=register")) {//register notification
      	builder.insert(0,
      		"--------------LOG DETAILS---------------\n\n"+url+
              "\n\n Occurred time "+date+ 
              " \n Status Code:"+responseCode+ 
              " \n\n -----OBTAINED RESPONSE----- \n");
    		writeImportantURLAccessedInfoInFile(builder.toString(),"notificationRegisterLog.txt");
      }
      // The header has already been saved to its fixed file, so this empty builder keeps the same
      // response out of the rolling access logs; writeUserAccessedInfoInFile skips empty text.
      builder = new StringBuilder();
    } else {
    	try {
        if(url != null) {
          // Shortens API URLs for the log. For example, server + "/mobileapi/v2/forms?x=1" becomes
          // "forms" and then "x=1" on the next line.
          if(url.contains(ZCURL.getCreatorServerURL()+"/mobileapi/v2/")) {
            url = url.replace(ZCURL.getCreatorServerURL()+"/mobileapi/v2/", "");
            // replaceFirst takes a regular expression, where a bare "?" is a quantifier, so it is
            // quoted to match the literal character; only the first one becomes a newline.
            url = url.replaceFirst(Pattern.quote("?"), "\n");
          }
        }
      } catch(Exception e) {
        ZOHOCreator.addJAnalyticsNonFatelException("Crash occurred while replacing API url.", e);
      }
      try{
          // Inserting at index 0 copies the whole response text, so a very large response can run
          // out of memory; the builder is then returned without a header.
          builder.insert(0,"--------------LOG DETAILS---------------\n\n"+url+"\n\n Occurred time "+date+ " \n Status Code:"+responseCode+ " \n\n -----OBTAINED RESPONSE----- \n");
        }catch(OutOfMemoryError error){
        	error.printStackTrace();
       }
    }
    return builder;
  }

  static void writeUserAccessedInfoInFile(StringBuilder builder) {
    writeUserAccessedInfoInFile(builder.toString());
  }

  /**
   * Saves one access log as a new file named with the current time in milliseconds, so the names
   * order the files by write time.
   */
  static void writeUserAccessedInfoInFile(String infoStr) {
    if(ZOHOCreator.isCodeSignedApp()) {
    	return;
    }
    // Empty text writes nothing, so no empty files are created and the empty builders returned for
    // special endpoints are ignored.
    if(infoStr.equals("")) {
      return;
    }
    String filesDir = ZOHOCreator.getFilesDir();
    if (filesDir.equals("/")) {
      return;
    }
    PrintWriter writer = null;
    try{
      File filepath = new File(ZOHOCreator.getFilesDir(), "zcUserAccessedInfo");

      if (!filepath.exists()) {
        filepath.mkdirs();
      }
      // Trimming happens before the new file is written, so at most one old log is removed for
      // each call, even if the folder is far over the limit.
      ZCAPI.deleteUserAccessedInfoFilesIfLimitCrossed();
      String fileName ="zcuseraccesslog_"+System.currentTimeMillis()+".txt";
      File file = new File(ZOHOCreator.getFilesDir(), "zcUserAccessedInfo" + File.separator + fileName);
      // append is false, so a file with the same name is overwritten rather than extended.
      writer = new PrintWriter(new FileWriter(file,false));
      writer.write(infoStr);
      writer.close();
    }catch(Exception e){
      e.printStackTrace();
    }catch(OutOfMemoryError error) {
    	HashMap<String,String> data = new HashMap<String,String>(2);
    	data.put("Error Occurred Place", "Writing Error Logs");
   		data.put("Error Message", error.getMessage());
    	ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "Error Reporting", data);
    	error.printStackTrace();
    } finally {
      // The close in finally covers the cases where writing throws before the close in the try
      // block is reached.
      if (writer != null) {
        try {
          writer.close();
        }catch(Exception e) {
        }
      }
    }
  }

  /**
   * Writes the text to "zcimportanturlaccesslog_" plus the given name, so each endpoint keeps only
   * its latest response. These files do not start with "zcuseraccesslog_", so they are never
   * trimmed by the limit check.
   */
  private static void writeImportantURLAccessedInfoInFile(String infoStr, String fileName) {
    if(ZOHOCreator.isCodeSignedApp()) {
    	return;
    }
    if(infoStr.equals("")) {
      return;
    }
    String filesDir = ZOHOCreator.getFilesDir();
    if (filesDir.equals("/")) {
      return;
    }
    PrintWriter writer = null;
    try{
      File filepath = new File(ZOHOCreator.getFilesDir(), "zcUserAccessedInfo");

      if (!filepath.exists()) {
        filepath.mkdirs();
      }
      fileName = "zcimportanturlaccesslog_"+fileName;
      File file = new File(ZOHOCreator.getFilesDir(), "zcUserAccessedInfo" + File.separator + fileName);
      // Any earlier file for the same endpoint is removed first, so the new file holds only this
      // call's text.
      if(file.exists()) {
        file.delete();
        file = new File(ZOHOCreator.getFilesDir(), "zcUserAccessedInfo" + File.separator + fileName);
      }
      writer = new PrintWriter(new FileWriter(file,false));
      writer.write(infoStr);
      writer.close();
    }catch(Exception e){
      e.printStackTrace();
    }catch(OutOfMemoryError error) {
    	HashMap<String,String> data = new HashMap<String,String>(2);
    	data.put("Error Occurred Place", "Writing Error Logs");
   		data.put("Error Message", error.getMessage());
    	ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "Error Reporting", data);
    	error.printStackTrace();
    } finally {
      if (writer != null) {
        try {
          writer.close();
        }catch(Exception e) {
        }
      }
    }
  }

  /**
   * Once the folder holds 20 or more entries, deletes the single access log with the smallest
   * timestamp. The count includes the important-URL files and Error_Logs.txt, but only
   * "zcuseraccesslog_" files can be chosen.
   */
  static void deleteUserAccessedInfoFilesIfLimitCrossed() { 
    if (ZOHOCreator.getFilesDir().equals("/")) {
      return;
    }
    try {
      File filepath = new File(ZOHOCreator.getFilesDir(), "zcUserAccessedInfo");

      if (filepath.exists()) {
        File[] list = filepath.listFiles();
        File oldFile = null;
        // The value -1 means nothing has been picked yet, so the first access log found becomes
        // the first candidate.
        long deleteTimeStamp = -1;
        if (list.length >= 20) {
          for (int i = 0; i < list.length; i++) {
            File file = list[i];
            if (file.isFile()) {
              String fileName = file.getName();
              if(!fileName.startsWith("Error_Logs") && fileName.startsWith("zcuseraccesslog_")) {
                // The prefix "zcuseraccesslog_" is 16 characters, so "zcuseraccesslog_1234.txt"
                // gives 1234. A file whose middle part is not a number throws, and the outer catch
                // ends the whole trim for this call.
                long time = Long.parseLong(fileName.substring(16, fileName.indexOf(".txt")));
                if (time < deleteTimeStamp || deleteTimeStamp == -1) {
                  deleteTimeStamp = time;
                  oldFile = file;
                }
              }
            }
          }
          if (oldFile != null) {
            if (oldFile.exists()) {
              oldFile.delete();
            }
          }
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


	/**
	 * Deletes every regular file in the access-log folder, including the important-URL files and
	 * Error_Logs.txt; subfolders are left in place.
	 */
	public static void deleteAllUserAccessedInfoFiles() {
		if (ZOHOCreator.getFilesDir().equals("/")) {
			return;
		}
		try {
			File filepath = new File(ZOHOCreator.getFilesDir(), "zcUserAccessedInfo");

			if (filepath.exists()) {
				File[] list = filepath.listFiles();
				for (int i = 0; i < list.length; i++) {
					File file = list[i];
					if (file.isFile()) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds Error_Logs.txt in the access-log folder and returns its absolute path. Returns null
	 * when the files directory is "/", when the file is missing after writing, or when any
	 * exception escapes the loop.
	 */
	static String getFilePathOfUserAccessedInformations() {
		if (ZOHOCreator.getFilesDir().equals("/")) {
			return null;
		}
		try {
			File filepath = new File(ZOHOCreator.getFilesDir(), "zcUserAccessedInfo");

      if(!filepath.exists()) {
        filepath.mkdirs();
      }

      if (filepath.exists()) {
        // Rebuild the report, dropping the oldest access log each time, until it is under 5 MB or no access log is left
        while (true) {
				// Each pass writes the whole report again from scratch; only the access log
				// deleted at the end of a pass changes what the next pass contains.
				File errorFile = new File(ZOHOCreator.getFilesDir(), "zcUserAccessedInfo"+File.separator+"Error_Logs.txt");

				File[] list = filepath.listFiles();
        // append is false, so opening the writer clears the previous pass's report before anything
        // is added.
        PrintWriter writer = new PrintWriter(new FileWriter(errorFile,false));
        // Files are ordered so access logs with earlier timestamps tend to come first, and the
        // report then reads roughly oldest to newest.
        list = sortFilesByCreatedTime(list);

        File oldFile = null;
        long deleteTimeStamp = -1;
        writer.append("\n\nApp Package Name: ");
        writer.append(ZOHOCreator.applicationPackageName);

        // The important-URL logs are written first, ahead of all routine access logs.
        for (int i = 0; i < list.length; i++) {
          File file = list[i];
          if (file.isFile()) {
            String fileName = file.getName();
            if(fileName.startsWith("zcimportanturlaccesslog_")) {
              String logText = ZOHOCreator.readResponseFromFile(file);
              writer.append("\n\n\n");
              writer.append(logText);
            }
          }
        }
        for (int i = 0; i < list.length; i++) {
          File file = list[i];
          if (file.isFile()) {
            String fileName = file.getName();
            if(!fileName.startsWith("Error_Logs") && fileName.startsWith("zcuseraccesslog_")) {
              String logText = ZOHOCreator.readResponseFromFile(file);
              writer.append("\n\n\n");
              writer.append(logText);
              // While each access log is copied into the report, the same scan also records the
              // oldest one, which is the candidate to delete if the report turns out too large.
              long time = Long.parseLong(fileName.substring(16, fileName.indexOf(".txt")));
              if (time < deleteTimeStamp || deleteTimeStamp == -1) {
                deleteTimeStamp = time;
                oldFile = file;
              }
            }
          }
        }
        writer.append("\n\n\n----------OFFLINE FORM DATA ANALYTICS----------\n");
        ZCRecordsDBHelper recordsDBHelper = ZOHOCreator.getRecordDBHelper();
        if(recordsDBHelper != null) {
          try {
            List<String> linkNameList = recordsDBHelper.getOfflinedFormsList();
            writer.append("\nOffline Forms Count: "+linkNameList.size());

            writer.append("\n\n\nTable Name    ----------- No Of Entries in Table\n");
            writer.append("\noffline_action --- "+recordsDBHelper.getRowsCount("offline_action"));
            Iterator<String> iterator = linkNameList.iterator();
            while (iterator.hasNext()) {
              // An offline form link name maps to its table by adding "zc_" and replacing
              // "_split_" with "_". For example, "app_split_form" becomes "zc_app_form".
              String tablename = "zc_"+iterator.next().replace("_split_", "_");
              int rows = recordsDBHelper.getRowsCount(tablename);
              // Empty form tables are left out, but offline_action is always listed, even when it
              // has zero rows.
              if(rows == 0) {
                continue;
              }
              writer.append("\n"+tablename+ " --- "+rows);
            }
          } catch(Exception offlineException) {
            writer.append("\nException Occurred in Offline Analytics: "+offlineException.getMessage());
          }
        }
				writer.append("\n\n\n----------APP INTERNAL DIRECTORY ANALYTICS (Size in KB)----------\n");
				File file = new File(ZOHOCreator.getFilesDir());
				if(file.exists()) {
				  try {
	          // The first walk covers the parent of the files directory and lists only folder
	          // totals; the second walk covers the files directory itself and also lists each
	          // file.
	          File filesDirPath = file.getParentFile();
	          if(filesDirPath.exists()) {
	            StringBuffer sizeBuffer = new StringBuffer();
	            calculateSizeOfDirectory(filesDirPath, sizeBuffer, false);
	    				writer.append(sizeBuffer);
	          }
			    } catch(Exception internalException) {
	          writer.append("\nException Occurred in Internal Storage Analysis: "+internalException.getMessage());
	  		  }

          try {
            StringBuffer sizeBuffer = new StringBuffer();
            calculateSizeOfDirectory(file, sizeBuffer, true);
            writer.append("\n"+sizeBuffer);
  	      } catch(Exception internalException) {
            writer.append("\nException Occurred in Internal Storage Files Dir Analysis: "+internalException.getMessage());
    		  }
        }
        // The crash, log-message, login-error and login-trace sections each print a placeholder
        // when their file is absent and catch their own exceptions, so one unreadable file does
        // not end the report.
        writer.append("\n\n\n----------------CRASH LOGS-------------------\n");
        try {
          File crashFile = new File(ZOHOCreator.getFilesDir(), "ZC_Crash_Log.txt");
          if(crashFile.exists()) {
            String crashMessage = ZOHOCreator.readResponseFromFile(crashFile);
            writer.append(crashMessage);
          } else {
            writer.append("No Crash Logs");
          }
        } catch(Exception internalException) {
          writer.append("\nException Occurred while writing Crash Logs: ");
          writer.append(internalException.getMessage());
  		  }

        writer.append("\n\n\n----------------LOG MESSAGES-------------------\n");
        try {
          File messageFile = new File(ZOHOCreator.getFilesDir(), "ZC_Log_Message.txt");
          if(messageFile.exists()) {
            String logMessage = ZOHOCreator.readResponseFromFile(messageFile);
            writer.append(logMessage);
          } else {
            writer.append("No Log Messages");
          }
        } catch(Exception internalException) {
          writer.append("\nException Occurred while writing Log Message: ");
          writer.append(internalException.getMessage());
  		  }
        writer.append("\n\n\n----------------LOGIN ERROR MESSAGES-------------------\n");
        try {
          File messageFile = new File(ZOHOCreator.getFilesDir(), "ZC_Login_Error_Message.txt");
          if(messageFile.exists()) {
            String logMessage = ZOHOCreator.readResponseFromFile(messageFile);
            writer.append(logMessage);
          } else {
            writer.append("No Login Error Messages");
          }
        } catch(Exception internalException) {
          writer.append("\nException Occurred while writing Login Error Message: ");
          writer.append(internalException.getMessage());
  		  }

        writer.append("\n\n\n----------------LOGIN ERROR TRACE-------------------\n");
        try {
          File traceFile = new File(ZOHOCreator.getFilesDir(), "ZC_Login_Error_Trace.txt");
          if(traceFile.exists()) {
            String logMessage = ZOHOCreator.readResponseFromFile(traceFile);
            writer.append(logMessage);
          } else {
            writer.append("No Login Error Trace");
          }
        } catch(Exception internalException) {
          writer.append("\nException Occurred while writing Login Error Trace: ");
          writer.append(internalException.getMessage());
  		  }
        writer.close();
        if(errorFile.exists()) {
          // Integer division runs before the float conversion, so the size is floored to whole
          // megabytes. For example, 4,999,999 bytes gives 4 and the path is returned, while
          // 5,200,000 bytes gives 5 and another pass runs if an access log remains to drop.
          float fileSize = errorFile.length()/(1000*1000);
          // The report is returned while still too large when no access log is left to delete,
          // since only access logs are dropped between passes.
          if(fileSize < 5 || oldFile == null) {
            return errorFile.getAbsolutePath();
          }
          if (oldFile != null) {
            if (oldFile.exists()) {
              oldFile.delete();
            }
          }
        } else {
          // Reaching this point means the file did not exist after the writer was closed; the
          // caller gets null and an analytics event records it.
          ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "\"Error_Logs\" File Not Found after writing data");
          return null;
        }
        }
			}
		} catch (Exception e) {
      //Error occurs while writing user accessed information
      e.printStackTrace();
      HashMap<String,String> data = new HashMap<String,String>(2);
			data.put("Error Occurred Place", "Creating \"Error_Logs\" File");
			data.put("Error Message", e.getMessage());
			ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "Error Reporting", data);
		}
		return null;
	}

  /**
   * Sorts the array in place with pairwise swaps and returns the same array. For each position i,
   * comparison stops as soon as the file at i is not an access log, and non-access-log files at j
   * are skipped. A name that fails to parse is logged, and only that pair is left unswapped.
   */
  private static File[] sortFilesByCreatedTime(File[] files) {
    for (int i = 0 ; i < files.length-1 ; i++) {
      for(int j = i+1 ; j < files.length ; j++) {
        try {
          String prevFileName= files[i].getName(); 
          String nextFileName = files[j].getName();
          if(prevFileName.startsWith("zcuseraccesslog_") == false) {
            break;
          }
          if(nextFileName.startsWith("zcuseraccesslog_") == false) {
            continue;
          }
          long prevFileTime = Long.parseLong(prevFileName.substring(16, prevFileName.indexOf(".txt")));
          long nextFileTime = Long.parseLong(nextFileName.substring(16, nextFileName.indexOf(".txt")));
          if(prevFileTime >  nextFileTime) {
            File temp = files[i];
            files[i] = files[j];
            files[j] = temp;
          }
        } catch(Exception e) {
          e.printStackTrace();
        }
      }
    }
    return files;
  }

	/**
	 * Walks the tree depth first and returns the total size in bytes. Each folder gets a line with
	 * its total in KB, written after its children's lines. Individual files get a line only when
	 * the last flag is true. KB values use integer division, so a 5,000-byte total shows as 4.
	 */
	private static long calculateSizeOfDirectory(File pathname, StringBuffer buffer, boolean isInternalStorageFilesDir) {
		if (pathname.isDirectory()) {
			// An exception thrown while walking the tree is not caught here; it goes to the
			// caller's try block, which writes it into the report.
			File[] files = pathname.listFiles();
			Long size = (long) 0;
			for (File file : files) {
				size = size + calculateSizeOfDirectory(file, buffer, isInternalStorageFilesDir);
			}
			buffer.append("\n"+pathname.getAbsolutePath()+", Size:"+size/1024);
			return size;
		}
		if(isInternalStorageFilesDir) {
		  buffer.append("\n"+pathname.getAbsolutePath()+", Size:"+pathname.length()/1024);
		}
		return pathname.length();
	}

	/**
	 * Appends crash text to ZC_Crash_Log.txt, creating the file first if needed, so earlier
	 * crashes are kept until deleteLogMessageFile removes the file. This method does not check
	 * isCodeSignedApp.
	 */
	public static void writeCrashLog(String crashLog) {
    if (ZOHOCreator.getFilesDir().equals("/")) {
      return;
    }
    try {
      File file = new File(ZOHOCreator.getFilesDir(), "ZC_Crash_Log.txt");
      if (!file.exists()) {
        // If the file cannot be created, the crash text is dropped without any report.
        if (!file.createNewFile()) {
          return;
        }
      }
      PrintWriter writer = new PrintWriter(new FileWriter(file, true));
      writer.write(crashLog);
      writer.close();
    } catch (IOException e) {
      e.printStackTrace();
      HashMap<String, String> data = new HashMap<String, String>(2);
      data.put("Error Occurred Place", "Writing Crash Log");
      data.put("Error Message", e.getMessage());
      ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "Error Reporting", data);
    }
  }

  /**
   * Code-signed apps skip this general log, while writeOAuthLogMessage still writes login errors
   * for them.
   */
  public static void writeLogMessage(String place, String message) {
    if(ZOHOCreator.isCodeSignedApp()) {
    	return;
    }
    writeLogMessageToFile("ZC_Log_Message.txt", place, message);
  }

  /**
   * Appends one entry to the named file in the files directory. Each entry holds the current Date,
   * the place and the message, separated by tabs and followed by three newlines.
   */
  private static void writeLogMessageToFile(String fileName, String place, String message) {
    if(ZOHOCreator.getFilesDir().equals("/")) {
      return;
    }
    Date date = new Date();
    String log = "Time: " + date.toString() + "\tPlace: " + place + "\tMessage: " + message + "\n\n\n";
    try {
      File file = new File(ZOHOCreator.getFilesDir(), fileName);
      if(!file.exists()) {
        if(!file.createNewFile()) {
          return;
        }
      }
      PrintWriter writer = new PrintWriter(new FileWriter(file, true));
      writer.write(log);
      writer.close();
    } catch (IOException e) {
      e.printStackTrace();
      HashMap<String, String> data = new HashMap<String, String>(2);
      data.put("Error Occurred Place", "Writing Log Message");
      data.put("Error Message", e.getMessage());
      ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "Error Reporting", data);
    }
  }

  /**
   * Writes to the login-error file that the report prints under LOGIN ERROR MESSAGES, using the
   * same timestamped format as writeLogMessage.
   */
  public static void writeOAuthLogMessage(String place, String message) {
    writeLogMessageToFile("ZC_Login_Error_Message.txt", place, message);
  }

	/**
	 * Removes the four extra log files that the report reads, so after this the report shows a
	 * placeholder line for each of them.
	 */
	static void deleteLogMessageFile() {
		if(ZOHOCreator.getFilesDir().equals("/")) {
			return;
		}
		File file1 = new File(ZOHOCreator.getFilesDir(), "ZC_Log_Message.txt");
		if (file1.exists()) {
			file1.delete();
		}

    File file2 = new File(ZOHOCreator.getFilesDir(), "ZC_Login_Error_Message.txt");
    if(file2.exists()) {
      file2.delete();
    }

    File file3 = new File(ZOHOCreator.getFilesDir(), "ZC_Crash_Log.txt");
    if(file3.exists()) {
      file3.delete();
    }
    File file4 = new File(ZOHOCreator.getFilesDir(), "ZC_Login_Error_Trace.txt");
    if(file4.exists()) {
      file4.delete();
    }
	}

	/**
	 * Unlike the other log files, this one is overwritten on each call, so only the latest sign-in
	 * error and its stack trace are kept.
	 */
	public static void writeLoginErrorTrace(String signInerror, Throwable error) {
		if (ZOHOCreator.getFilesDir().equals("/")) {
			return;
		}
		try {
			File file = new File(ZOHOCreator.getFilesDir(), "ZC_Login_Error_Trace.txt");
			if (!file.exists()) {
				if (!file.createNewFile()) {
					return;
				}
			}
			PrintWriter writer = new PrintWriter(new FileWriter(file, false));
			writer.print("OAuth Sign in Error:- " + signInerror + "\n\n");
			if (error != null) {
				// A null error still writes the message line, just without a stack trace.
				error.printStackTrace(writer);
			}
			writer.close();
		} catch (IOException e) {
			HashMap<String, String> data = new HashMap<String, String>(2);
			data.put("Error Occurred Place", "Writing Login Error Log");
			data.put("Error Message", e.getMessage());
			ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "Error Reporting", data);
		}
	}
}
