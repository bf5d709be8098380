/*
 * Static file helpers for a game's resource directory: locating or creating it on external storage
 * or a fallback, and wiping it. They also copy the APK's asset tree out with progress messages to
 * a Handler, unpack zip archives, compute MD5 digests, and read or write whole text files. Copy
 * progress lives in shared static counters: CaculateTotalFileInApk adds to totalFileCnt and
 * CopyFilesFromApk adds to copyedFileCnt. Every extracted zip entry passes through entryFile.
 * Several helpers print an error and return null or -1 instead of throwing.
 */
package com.sy4399.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	public static final String PATH_RESOURCE = ".qmlr/sy4399";
	public static final String ASSETS_FILE_PATH = "assets";
	/**
	 * Nothing here resets these counters, so callers zero them with the setters before a new copy
	 * pass.
	 */
	public static int  copyedFileCnt = 0;
	public static int  totalFileCnt = 0;
	/**
	 * Removes the resource folder from external storage when mounted, else from the download cache
	 * directory; unlike getResourceDir it does not probe the extra card mount points.
	 */
	public static void  cleanOldResDir(){
		File dirFile = null;
		if (isSDCardMounted()) {
        	dirFile = new File(Environment.getExternalStorageDirectory() + "/" + PATH_RESOURCE);
        } else {
        	dirFile = new File(
        			 Environment.getDownloadCacheDirectory() + "/" + PATH_RESOURCE);
        }
		
		delFolder(dirFile.getAbsolutePath());
	}
	
	public static String  getAssetsFilePath(){
		return ASSETS_FILE_PATH;
	}
	
	/**
	 * Empties a directory: files are deleted, subdirectories are emptied and removed by recursion,
	 * and the directory itself remains. A missing path or a plain file does nothing.
	 */
	private static void delAllFile(String path) { 
		  File file = new File(path); 
		  if (!file.exists()) { 
		   return; 
		  } 
		  if (!file.isDirectory()) { 
		   return; 
		  } 
		  String[] tempList = file.list(); 
		  File temp = null; 
		  for (int i = 0; i < tempList.length; i++) { 
		   if (path.endsWith(File.separator)) { 
		    temp = new File(path + tempList[i]); 
		   } else { 
		    temp = new File(path + File.separator + tempList[i]);
		   } 
		   if (temp.isFile()) { 
		    temp.delete(); 
		   } 
		   if (temp.isDirectory()) { 
		    delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件 
		    delFolder(path + "/" + tempList[i]);// 再删除空文件夹 
		    
		   } 
		  } 
		  
		  
		 } 
		 /**
		  * Contents go first because File.delete cannot remove a non-empty directory; any
		  * exception is printed, not passed on.
		  */
		 private static void delFolder(String folderPath) { 
		  try { 
		   delAllFile(folderPath); // 删除完里面所有内容 
		   File myFilePath = new File(folderPath); 
		   myFilePath.delete(); // 删除空文件夹 
		   System.out.println("Delete folder "+folderPath);
		  } catch (Exception e) { 
		   System.out.println("Delete folder "+folderPath+" error");
		   e.printStackTrace();  
		  } 
		
 	
	}
	 /**
	  * True only for MEDIA_MOUNTED, so a read-only or absent card counts as unmounted.
	  */
	 public static boolean isSDCardMounted(){
		 return Environment.getExternalStorageState()
	                .equals(Environment.MEDIA_MOUNTED);
	 }
	 
	 public static boolean isFileExist(String path)
	 {
		 File file = new File(path);
		 return file.exists();
	 }
	 
	public static String callGetResourceDir(){
		return  getResourceDir() + "/";
	}
	
	/**
	 * Uses the primary external storage when mounted. Otherwise it takes the first existing
	 * candidate card mount point and creates PATH_RESOURCE under it; if none exists, it falls back
	 * to the download cache directory. The chosen folder is created if needed and returned without
	 * a trailing slash.
	 */
	public static String getResourceDir(){
        File dirFile = null;
        if (isSDCardMounted()) {
        	dirFile = new File(Environment.getExternalStorageDirectory() + "/" + PATH_RESOURCE);
    		Log.i("inExternalStorageDirectory()", "FileUtil inExternalStorageDirectory");
        } else {
        	// 依次查找可能存在的外置存储卡目录
        	String []sdDir = {"/mnt/sdcard-ext", "/mnt/sdcard2", "/mnt/ext_sdcard", "/mnt/sdcard/SD_CARD",
        						"/mnt/sdcard/extra_sd", "/mnt/extrasd_bind","/mnt/sdcard/ext_sd",
        						"/mnt/sdcard/external_SD", "/storage/sdcard1","/storage/extSdCard"};
        	for(int i=0;i<sdDir.length ;i++)
        	{
        		dirFile = new File(sdDir[i]);
        		if (dirFile.exists()){
        			dirFile = new File(sdDir[i] + "/" + PATH_RESOURCE);
                	 if (!dirFile.exists()) {
                		 dirFile.mkdirs(); 
                    }
        			break;
        		}
        	}
        	
        	 // Reached with dirFile still pointing at the last missing candidate when no mount
        	 // point exists, or at a folder mkdirs failed to create.
        	 if(!dirFile.exists()){
        		 dirFile = new File(Environment.getDownloadCacheDirectory() + "/" + PATH_RESOURCE);
             }
        	
        	Log.i("getDataDirectory()", "FileUtil getDataDirectory");
        	
        }
        
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		
		return dirFile.getAbsolutePath();
	}
	
	/**
	 * Unpacks every entry under outPathString and reports progress to handler. arg1 is
	 * uncompressed bytes written so far and arg2 the archive's size on disk, capped so arg1 never
	 * passes arg2. A 10 MB archive holding 25 MB reports 10 of 10 MB once its output passes 10 MB.
	 * A missing archive throws before anything is opened.
	 */
	public static void UnZipFolder(String zipFileString, String outPathString, Handler handler, int what)
			throws Exception {
		File zipFile = new File(zipFileString);		
		if(!zipFile.exists()){
			throw new Exception("file not exist error!");
		}
		long fileSize = zipFile.length();
		
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(
				zipFileString));
		// Reads through is return -1 at each entry's end, because ZipInputStream ends every entry
		// separately, so the inner loop copies one entry at a time.
		BufferedInputStream is = new BufferedInputStream(inZip);
		ZipEntry zipEntry;
		String szName = "";
		long unZipSize = 0;
		int entryCnt = 0;
		Boolean isContniue=true;
		try {
			while (isContniue){	
			    if ((zipEntry = inZip.getNextEntry()) == null){break;}
				szName = zipEntry.getName();

				if (zipEntry.isDirectory()) {

					// get the folder name
					szName = szName.substring(0, szName.length() - 1);
					File folder = entryFile(outPathString, szName);
					folder.mkdirs();
				} else {

					File file = entryFile(outPathString, szName);

					// Parents are created because an entry may arrive before, or without, an entry
					// for its folder.
					file.getParentFile().mkdirs();
					file.createNewFile();
					// get the output stream of the file
					FileOutputStream out = new FileOutputStream(file);
					// read (len) bytes into buffer
					byte[] buffer = new byte[1024*1024];
					BufferedOutputStream bufferOut = new BufferedOutputStream(out,
							buffer.length);
					// write (len) byte from buffer at the position 0
					int len = 0;
					try {
						while (isContniue) {
		                  if((len = is.read(buffer)) == -1 ){
		                	  break;
		                  }
				  
					
							bufferOut.write(buffer, 0, len);
							unZipSize += len;
					
							Message message = Message.obtain(handler);
							message.what = what;
							message.arg1 = (int) unZipSize;
							message.arg2 = (int) fileSize;
							if (message.arg1 > message.arg2) {
								message.arg1 = message.arg2;
							}
							handler.sendMessage(message);
						}
						bufferOut.flush();
					} finally {
						bufferOut.close();
					}
				}
				entryCnt++;
			}
		} finally {
			inZip.close();
		}

		// The final message, with arg1 equal to arg2, signals that the whole archive is done, even
		// when the running total stayed below the archive size.
		Message message = Message.obtain(handler);
		message.what = what;
		message.arg1 = (int) fileSize;
		message.arg2 = (int) fileSize;
		handler.sendMessage(message);

	}
	
	/** The file of a zip entry; an entry whose name leads out of the output folder is refused. */
	private static File entryFile(String outPathString, String szName) throws Exception {
		// Both sides are canonical, resolving .. and links; the added separator keeps a sibling
		// such as out2 from passing for out, so an entry named ../x throws.
		File file = new File(outPathString + File.separator + szName);
		if (!file.getCanonicalPath().startsWith(new File(outPathString).getCanonicalPath() + File.separator)) {
			throw new Exception("zip entry " + szName + " is outside " + outPathString);
		}
		return file;
	}

	public static String toHexString(byte[] b)
    {
    	// Writes two characters per byte, high nibble first; masking handles negative bytes, so
    	// 0x3C gives 3c and -1 gives ff.
    	StringBuilder sb = new StringBuilder(b.length * 2);
    	for (int i = 0; i < b.length; i++) {
    		sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);                   
    		sb.append(HEX_DIGITS[b[i] & 0x0f]);                     
    	}                      
    	return sb.toString();
    }
	/**
	 * MD5 of a file read in 1 MB chunks, as 32 lowercase hex characters; a missing file or any
	 * other exception gives null.
	 */
	public static String md5sum(String filename) {
		InputStream fis;												
		byte[] buffer = new byte[1024*1024];									
		int numRead = 0;
		MessageDigest md5;
		try{
			fis = new FileInputStream(filename);
			try {
				md5 = MessageDigest.getInstance("MD5");									
				while((numRead=fis.read(buffer)) > 0) {									
					md5.update(buffer,0,numRead);
				}																		
			} finally {
				fis.close();																				
			}
			return toHexString(md5.digest());													
		} catch (Exception e) {												             
			System.out.println("error");																
			return null;																			
		}
	}
	
	/**
	 * Same digest for a file inside the APK's assets, opened by its asset-relative name.
	 */
	public static String apkResMd5sum(Context context, String filename) {
		InputStream  fis;										
		byte[] buffer = new byte[1024*1024];									
		int numRead = 0;
		MessageDigest md5;
		try{
			fis = context.getAssets().open(filename);
			md5 = MessageDigest.getInstance("MD5");									
			while((numRead=fis.read(buffer)) > 0) {									
				md5.update(buffer,0,numRead);
			}																		
			fis.close();																				
			return toHexString(md5.digest());													
		} catch (Exception e) {												             
			System.out.println("error");																
			return null;																			
		}
	}
	
	/**
	 * Decodes with the platform default charset, appending 1024-character chunks; an empty file
	 * leaves res null, and any exception also returns null.
	 */
	public static String getFileContent(String filename){
		String res = null;
		try{
			InputStream fin = new FileInputStream (filename);
            char [] buffer =new char[1024];
            Reader reader = new InputStreamReader(fin);
            int len;
            while((len=reader.read(buffer))>0){
            	if(res != null){
            		res += new String (buffer, 0, len);
            	}else{
            		res = new String(buffer, 0, len);
            	}
            }
            fin.close();
            
            System.out.println ("filecontent res--->" + res);
            return res;
         
			} 
		catch (Exception e){
			System.out.println("error");
			return null;
		}
		
	}
	/**
	 * Replaces filename with content encoded in the default charset. The result is
	 * content.length(), a count of characters, so non-ASCII text returns less than the bytes
	 * written; I/O failures return -1.
	 */
	public static int writeContentToFile(String filename, String content){
		File file = null;
		FileOutputStream out = null;
		try {
			file = new File(filename);
	        if (file.exists()){  // 如果已存在,删除旧文件
	             file.delete();
	        }
	        out = new FileOutputStream(filename);
			try {
				int len = content.length();
				byte [] buf = content.getBytes();
				out.write(buf, 0, buf.length);
				return len;
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public static  String getApkFileContent(Context context, String filename){
		String res = null;
		try{
			InputStream fin = context.getAssets().open(filename);
            char [] buffer =new char[1024];
            Reader reader = new InputStreamReader(fin);
            int len;
            while((len=reader.read(buffer))>0){
            	if(res != null){
            		res += new String (buffer, 0, len);
            	}else{
            		res = new String(buffer, 0, len);
            	}
            }
            fin.close();
            System.out.println ("apk filecontent res--->" + res);
            return res;	
		} 
		catch (Exception e){
			System.out.println("error");
			return null;
		}

	}
	public static void sestTotalFileCnt(int value){
		totalFileCnt = value;
	}
	public static void setCopyedFileCnt(int value){
		copyedFileCnt = value;
	}
	/**
	 * AssetManager.list gives an empty array for a file, so each leaf adds one to totalFileCnt:
	 * assets res/a.png and res/sub/b.png under res add 2. An unlistable path adds nothing, and the
	 * counter is not reset first.
	 */
	public static void CaculateTotalFileInApk(Context context, String inPathString) throws Exception{
		String [] files;
		try {
			files = context.getAssets().list(inPathString);
		} catch (IOException e1) {
			return ;
		}
		if ( files.length==0 ) { 						//如果是文件 	
			totalFileCnt++;
		} else {																		//如果是文件夹 
			for(int i=0;i<files.length;i++){												
				String fileName = files[i];

				CaculateTotalFileInApk(context, inPathString + "/" + fileName);
			}
		}	
		
	}
	/**
	 * Extracts like UnZipFolder but without progress messages, reading straight from inZip with a
	 * 1 KB buffer and flushing after each chunk.
	 */
	public static void UnZipFolderCZQ(String zipFileString, String outPathString) throws Exception {		
		
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(
				zipFileString));
		ZipEntry zipEntry;
		String szName = "";
		Log.i("UnZipFolderCZQ", "fileName UnZipFolderCZQ1");
		try {
			while ((zipEntry = inZip.getNextEntry()) != null) {
				szName = zipEntry.getName();
				Log.i("UnZipFolderCZQ", "fileName" + szName);
				if (zipEntry.isDirectory()) {
	                Log.i("UnZipFolderCZQ", "fileName UnZipFolderCZQ2");
					// get the folder name
					szName = szName.substring(0, szName.length() - 1);
					File folder = entryFile(outPathString, szName);
					folder.mkdirs();
				} else {
					Log.i("UnZipFolderCZQ", "fileName UnZipFolderCZQ3");
					File file = entryFile(outPathString, szName);

					file.getParentFile().mkdirs();
					file.createNewFile();
					// get the output stream of the file
					FileOutputStream out = new FileOutputStream(file);
					int len;
					// read (len) bytes into buffer
					byte[] buffer = new byte[1024];
					// write (len) byte from buffer at the position 0
					try {
						while ((len = inZip.read(buffer)) != -1) {
							out.write(buffer, 0, len);
							out.flush();
						}
					} finally {
						out.close();
					}
				}
			}
		} finally {
			inZip.close();
		}
	}

	/**
	 * Mirrors the asset tree at inPathString into outPathString, with an empty string meaning the
	 * assets root. A leaf (empty listing) is copied to outPathString/inPathString, replacing any
	 * old file, and counted; directories are created and recursed into. After every tenth copied
	 * file the handler gets the copied and total counts. With 95 files it hears 10, 20 up to 90,
	 * and nothing for the last five.
	 */
	public static void CopyFilesFromApk(Context context, String inPathString, String outPathString, Handler handler, int what) throws Exception{
	   	String []files;
		try {
			files = context.getAssets().list(inPathString);
		} catch (IOException e1) {
			return ;
		}
		Log.i("FileUtil CopyFilesFromApk", "fileNamelength++++++++:"+files.length);
		if ( files.length==0 ) { 						//如果是文件 	
			try {
				File outFile= new File(outPathString+"/"+inPathString);
				if(outFile.exists()){
					outFile.delete();
				}
				
				InputStream in = context.getAssets().open(inPathString);  
				try {
					FileOutputStream out = new FileOutputStream(outFile);  
					try {
						byte[] buf = new byte[1024*1024]; 
						int len = 0;
						while((len = in.read(buf)) > 0){
							 out.write(buf, 0, len);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();  
				}
			} catch (FileNotFoundException e) {
				// Open, read and write failures are rethrown as plain Exceptions carrying
				// outPathString.
				throw new Exception("File "+outPathString + "not found!");
			} catch (IOException e) {
				throw new Exception("File "+outPathString + "read error!");
			}
			copyedFileCnt++;
			Log.i("FileUtil CopyFilesFromApk", "fileName cnt" + copyedFileCnt );
				
				// Matches only the root-level asset, since nested paths carry a folder prefix;
				// that archive is unpacked into outPathString after being copied and counted.
				if(inPathString.equals("AAsets.zip")){
				
					Log.i("FileUtil CopyFilesFromApk", "++++++++++CopyZipFromApk++++++++++");
				    UnZipFolderCZQ(outPathString+ "/"+inPathString, outPathString);
				}
			
			
			if(copyedFileCnt%10 ==0){
					Message message = Message.obtain(handler);
					
				
					message.what = what;	
					message.arg1 = copyedFileCnt;
					message.arg2 = totalFileCnt;
						
					if(message.arg1 > message.arg2){
						message.arg1 = message.arg2;
					}
					handler.sendMessage(message);
				}
			
			}
		
			else {																		//如果是文件夹 
			String workingPath = "";
			// The root maps to outPathString itself, and child paths are built without a leading
			// slash.
			if ( inPathString.equals("") ) {
				workingPath = outPathString;
			} else {
				workingPath = outPathString + "/" + inPathString;
			}
			File workingFile = new File(workingPath);														
			if ( workingFile.exists() || workingFile.mkdirs()) {									
				for(int i=0;i<files.length;i++){												
					String fileName = files[i];
					Log.i("FileUtil CopyFilesFromApk", "fileName length" + (i));
					Log.i("FileUtil CopyFilesFromApk", "fileName:"+inPathString+"/"+fileName);
					CopyFilesFromApk(context, inPathString.equals("") ? fileName : inPathString + "/" + fileName, outPathString, handler,  what);
				}
			}

		}		
	}
	
	/**
	 * A missing path gives false and a file gives delete's result; a directory is removed
	 * depth-first and always gives true, whatever its deletes returned.
	 */
	public static boolean deleteFiles(String filePath){
		boolean flag = false;
		
		File file = new File(filePath);						
		
		if(!file.exists()){
			
		}
		else if(file.isFile()){
			flag = file.delete();
		}
		else {
			if(file.isDirectory()){
				File[] files = file.listFiles();
				for(int i=0;i<files.length;i++){
					deleteFiles(files[i].getAbsolutePath());
				}
				
				file.delete();
			}
			
			flag = true;
		}
		return flag;
	}
}
