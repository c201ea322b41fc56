/*
 * Image and file helpers built on Android's bitmap classes and java.io. compressImageToFile is the
 * main path: decodeSampledBitmap reads a downscaled copy, readRotationDegree gets the EXIF turn,
 * rotateBitmap applies it, and the JPEG bytes go through saveBytesToFile, whose null return marks
 * a failed write. The other methods save PNGs, read a stream as text, and create, empty or list
 * directories. Failures are mostly caught, printed and turned into null, "" or 0 rather than
 * thrown.
 */
package com.talvatia.sxf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** 文件工具类. 
 */  
public class ImageFileUtils {  
	/* 
     * 旋转图片  
     * @param angle 旋转角度  
     * @param bitmap 原始图片  
     * @return Bitmap 旋转后的图片  
     */ 
    public static Bitmap rotateBitmap(int angle,Bitmap bitmap) {  
        //旋转图片 动作   
        Matrix matrix = new Matrix();;  
        // createBitmap with this matrix builds a new bitmap sized to the rotated bounds, so a
        // 90-degree turn swaps width and height.
        matrix.postRotate(angle);  
        //创建新的图片   
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,  
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);  
        return resizedBitmap;  
    } 


	 /** 
     * 读取图片属性：旋转的角度 
     * @param path 图片绝对路径 
     * @return degree旋转的角度 
     */  
    public static int readRotationDegree(String path){  
         int degree  = 0;  
         try {  
                ExifInterface exifInterface = new ExifInterface(path);  
                // A missing orientation tag falls back to normal and gives 0.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);  
                // Only the three plain rotations map to degrees; mirrored orientations leave 0 and
                // are not flipped.
                switch (orientation) {  
                case ExifInterface.ORIENTATION_ROTATE_90:  
                    degree = 90;  
                    break;  
                case ExifInterface.ORIENTATION_ROTATE_180:  
                    degree = 180;  
                    break;  
                case ExifInterface.ORIENTATION_ROTATE_270:  
                    degree = 270;  
                    break;  
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
            return degree;  
    }  
	
    /** 
     * 按图片文件记录的角度旋转图片 
     * @param path 图片路径 
     * @param bitmap 原始图片 
     * @return Bitmap 旋转后的图片 
     */  
    private static Bitmap rotateBitmapFromPath(String path,Bitmap bitmap) {  
        int angle = readRotationDegree(path);  
        return rotateBitmap(angle, bitmap);  
    } 
    
	/** 
	 * 等比例压缩图片并按旋转角度校正后以JPEG保存，返回目标文件. 
	 * @param filePath 源文件路径 
	 * @param targetPath 目标文件路径 
	 * @param maxLength JPEG压缩质量 
	 */  
	public static File  compressImageToFile(String filePath, String targetPath,int maxLength){  
			
			// null when the source cannot be decoded, before any stream or file is touched.
			Bitmap bitmap = decodeSampledBitmap(filePath);
			if (bitmap == null) {
				return null;
			}
			
			Bitmap  bitmapRotate  = rotateBitmapFromPath(filePath,bitmap);
		    
		    ByteArrayOutputStream boas = new ByteArrayOutputStream();  
			
			// maxLength is the JPEG quality, 0 to 100, not a byte limit; the output size is
			// whatever that quality produces.
			bitmapRotate.compress(Bitmap.CompressFormat.JPEG,  maxLength, boas); 
			
			byte [] datas = boas.toByteArray();
			
		    File fileTmp = null;  
	        try {  
	             fileTmp = saveBytesToFile(datas, targetPath);  
	        }  
	        catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	        finally{  
	        	
	        	// With a 0 angle createBitmap can hand back the same immutable bitmap it was
	        	// given, so bitmapRotate and bitmap may be one object; the isRecycled check on the
	        	// second keeps it from being recycled twice.
	        	if (bitmapRotate!=null&&!bitmapRotate.isRecycled())  
	        	{
	        		bitmapRotate.recycle();  
	        	}
	        	
	        	if (bitmap != null && !bitmap.isRecycled()) {  
	                bitmap.recycle();  
	            }
	        }  
	        // null when the write failed, as saveBytesToFile shows.
	        return fileTmp;  
	}  

	 /** 
     * 将byte[]保存到文件中 
     * @param datas 要保存的二进制数据 
     * @param fileName 文件路径 
     */  
    public static File saveBytesToFile(byte[] datas,String fileName){  
    	BufferedOutputStream bos =  null;  
        File targetFile = null;  
        try {  
            // FileOutputStream replaces any existing file at fileName.
            targetFile = new File(fileName);  
            bos =  new BufferedOutputStream(new FileOutputStream(targetFile));  
            bos.write(datas);  
        } catch (Exception e) {  
            e.printStackTrace();  
            targetFile = null;
        }  
        finally{  
            // close flushes the buffer, so a failure here can leave the file incomplete and also
            // yields null.
            if (bos != null){  
                try {  
                    bos.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                    targetFile = null;
                }  
            }  
        }  
        
        // null when opening, writing or closing failed, so a missing or cut-off file is not
        // reported as saved.
        return targetFile;
        
    }  

	
	 /** 将bitmap保存为PNG文件，返回文件路径 
		 *  
		 * @param bitmap 
		 * @param fileName 
		 */  
		public static String saveBitmapAsPng(Bitmap bitmap,String fileName){  
			ByteArrayOutputStream boas= new ByteArrayOutputStream();;  
			// PNG is lossless, so the quality argument 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG,100,boas);  
	        byte [] datas = boas.toByteArray(); 
	        File file = null;
			try {
			    file = saveBytesToFile(datas, fileName);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
	        
	        // The path as given to File, or null when the save failed.
	        return file != null ? file.getPath() : null;
		}
		
		/** 读取输入流的数据变成字符串 
		 *  
		 * @param inputStream 
		 */  
		public static String readStreamToString(InputStream inputStream) {  
			
		    // A null stream is logged and read as "".
		    if(inputStream==null){
		       	LogUtils.error("send error", "send error message fail ( inputstream is null)");
		    		return "";	
		    }
		    
		    // InputStreamReader with no charset decodes in the platform default charset.
		    BufferedReader br = new BufferedReader(new InputStreamReader(  
		            inputStream));  
		    String line = "";  
		    StringBuffer sb = new StringBuffer();  
		    try {  
		        // readLine strips line breaks, so "a\nb" comes back as "ab".
		        while ((line = br.readLine()) != null) {  
		            sb.append(line);  
		        }  
		    } catch (IOException e) {  
		        e.printStackTrace();  
		    } finally {  
		        // The caller's stream is closed here too, so it cannot be reused after this call.
		        try {  
		            br.close();  
		            inputStream.close();  
		        } catch (IOException e) {  
		            e.printStackTrace();  
		        }  
		    }  
		       
		    return sb.toString();  
		}  
	  
	 /** 
	* 递归删除一个目录下的所有文件
	 * @param dir 目录
	 */
	public  static void deleteFilesRecursively(File dir) {
		// listFiles returns null for a plain file or an unreadable directory, which ends the
		// recursion there.
		File[] childFiles = dir.listFiles();
			if (childFiles != null) {
					// Contents are removed bottom-up because File.delete removes only empty
					// directories; dir itself stays in place.
					for (File childFile : childFiles) {
					if (childFile.isDirectory()) {
						deleteFilesRecursively(childFile);
						try {
						childFile.delete();
						} catch (Exception e) {
						}
					} else if (childFile.exists()) {
						// A plain file recurses once, finds no children, and is then deleted.
						deleteFilesRecursively(childFile);
						try {
						childFile.delete();
						} catch (Exception e) {
					}
				}
			}
		}
	}


	/**
	 * 确保目录存在
	 * @param dir 目录路径
	 * @param isReCreate 目录已存在时是否清空其中的文件
	 */
	public  static void ensureDirectory(String dir,boolean isReCreate){

				File file = new File(dir);

				// mkdirs also creates missing parents; its result is not checked.
				if(!file.exists()){
					file.mkdirs();
					LogUtils.error("file","目录不存在  创建目录    ");
				}else{
					// Only when re-creating are the contents cleared; the directory itself is
					// kept.
					if(isReCreate){
				   	LogUtils.error("file","目录存在 删除重建 ");
				    	deleteFilesRecursively(file);
					}
					LogUtils.error("file","目录存在");
				}
				
	}
	
	
	  /** 按比例采样解码图片，宽高较大时缩小到约400像素
		 *  
		 * @param filePath 
		 * @return Bitmap
		 */  
	    public static Bitmap decodeSampledBitmap(String filePath) {  
		  
	        final BitmapFactory.Options options = new BitmapFactory.Options();  
	        int scale = 1;  
	        // The first pass reads only the dimensions into outWidth and outHeight without
	        // allocating pixels.
	        options.inJustDecodeBounds = true;  
		    options.inDither = false;  
		    options.inPurgeable = true;  
		    options.inInputShareable = true;  
		    BitmapFactory.decodeFile(filePath, options);  
		    // Example: 3000 wide by 4000 high gives round(4000/400)=10 and round(3000/400)=8, and
		    // the smaller, 8, is kept. The decoder rounds inSampleSize down to a power of two and
		    // treats values below 1 as 1, so 100 by 401 gives 0 and decodes at full size.
		    if(options.outHeight>400||options.outWidth>400){  
		        scale = Math.round((float) options.outHeight / (float) 400);  
		        int scaleWidth = Math.round((float) options.outWidth / (float) 400);  
		        if(scale>=scaleWidth){  
		            scale=scaleWidth;  
		        }         
		     }  
		  
			  LogUtils.info("scale", "scal ="+scale);
		        
		    // The second pass decodes pixels at the chosen sample size; a file that cannot be
		    // decoded gives null.
		    options.inJustDecodeBounds = false;  
		    options.inSampleSize = scale;      
	            Bitmap roughBitmap = BitmapFactory.decodeFile(filePath,  
	                    options);  
	        if (roughBitmap == null) {
	            return null;
	        }
	        // Returns an immutable ARGB_8888 copy of the decoded bitmap.
	        return roughBitmap.copy(Bitmap.Config.ARGB_8888, false);  
	    } 
	    
	    
	    /**
		 * 获取目录下第一个文件的绝对路径，没有则返回空字符串
		 * @param dir 目录
		 */
		public  static String  getFirstFilePath(File dir) {

			// listFiles has no fixed order, so "first" is whichever file the system lists first;
			// directories are skipped.
			File[] childFiles = dir.listFiles();

			// null when dir is not a readable directory.
			if (childFiles == null) {
				return "";
			}

			for (File childFile : childFiles) {
				if (childFile.isDirectory()) {

				} else if (childFile.exists()) {
				  return	childFile.getAbsolutePath();
				}
			}

			return "";
		}
		
		
		/**
		 *  获取文件格式
		 * @param path
		 */
		
		public static String getFileExtension(String path){
			
			
			if(TextUtils.isEmpty(path)){
			
				 return "";
				
			}else{
				
			// Example: "photos/a.b.jpg" gives ".jpg", dot included; a path with no dot gives "".
			int pos = 	path.lastIndexOf(".");
			if (pos < 0) {
				return "";
			}
				 
             return  path.substring(pos);// 文件类型
				
			}
			
		}
		
}
