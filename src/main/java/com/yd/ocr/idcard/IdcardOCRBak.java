/*
 * Reads a number line from a card photo with Tesseract, cutting it out at a fixed position instead
 * of searching for it. init builds the single static engine, and of scales the photo to 553 by
 * 349. detectId crops the image, converts it to gray and binary through ImageFilter, recognizes
 * it, strips whitespace and passes the text to Identity.getId. All state lives in the one static
 * instance, so calls must follow init, of, detectId.
 */
package com.yd.ocr.idcard;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IdcardOCRBak {

	private static IdcardOCRBak instance;

	private TessBaseAPI tesseract;

	private Bitmap orginImage;

	private Bitmap normalizedImage;

	private Bitmap idImage;

	private Bitmap grayIdImage;

	private Bitmap binaryIdImage;

	private Rect normalizedIdRect;

	private int normalizedWidth;

	private int normalizedHeight;

	private boolean isDetecting;

	/**
	 * No character whitelist is set here, so the raw text may hold any symbol the loaded language
	 * data can produce before it reaches Identity.getId.
	 */
	private IdcardOCRBak(String datapath, String language) {
		this.tesseract = new TessBaseAPI();
		tesseract.init(datapath, language);
		normalizedWidth = 553;
		normalizedHeight = 349;
		// Fixed 330 by 75 pixel crop in the normalized frame. processIdImage cuts exactly this
		// area, so the result depends wholly on the number sitting where this rectangle expects
		// it.
		normalizedIdRect = new Rect(180, 260, 510, 335);

	}

	public static void init(String datapath, String language) {
		if (null != instance) {
			throw new RuntimeException("Can not initial multy instance of idcardOCR.");
		}
		instance = new IdcardOCRBak(datapath, language);
	}

	/**
	 * The flag is raised before processing and lowered in finally, along with dropping the
	 * per-image bitmaps, whether recognition succeeds or throws.
	 */
	public String detectId() throws Exception {
		instance.setDetecting(true);
		try {
			processIdImage();
			tesseract.setImage(binaryIdImage);
			String idNumber = tesseract.getUTF8Text();
			idNumber = idNumber.replaceAll("\\s", "");
			return Identity.getId(idNumber);
		} catch (Exception e) {
			throw e;
		} finally {
			clearSource();
			instance.setDetecting(false);
		}
	}

	private void clearSource() {
		tesseract.clear();
		orginImage = null;
		idImage = null;
		grayIdImage = null;
		binaryIdImage = null;
	}

	public IdcardOCRBak processIdImage() throws IOException {
		// of makes normalizedImage exactly 553 by 349, so this rectangle, ending at 510 and 335,
		// fits inside it.
		idImage = Bitmap.createBitmap(normalizedImage, normalizedIdRect.left, normalizedIdRect.top, normalizedIdRect.width(), normalizedIdRect.height(), null, false);
		grayIdImage = ImageFilter.bitmap2Gray(idImage);
		binaryIdImage = ImageFilter.gray2Binary(grayIdImage);

		return this;
	}

	/**
	 * Writes four intermediate bitmaps, replacing existing files. Use it between processIdImage
	 * and detectId, since detectId nulls the crop, gray and binary images.
	 */
	public void output(File outDir) throws IOException {
		File normalizedFile = new File(outDir.getAbsolutePath() + File.separator + "normalizedImage.jpg");
		File idFile = new File(outDir.getAbsolutePath() + File.separator + "IdImage.jpg");
		File grayFile = new File(outDir.getAbsolutePath() + File.separator + "grayIdImage.jpg");
		File binaryFile = new File(outDir.getAbsolutePath() + File.separator + "binaryIdImage.jpg");
		saveBitmap(grayIdImage, grayFile);
		saveBitmap(binaryIdImage, binaryFile);
		saveBitmap(normalizedImage, normalizedFile);
		saveBitmap(idImage, idFile);
	}

	/**
	 * PNG encoding ignores the quality value; write errors are printed, not rethrown.
	 */
	private void saveBitmap(Bitmap bitmap, File destFile){
		if (destFile.exists()){
			destFile.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(destFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static IdcardOCRBak of(Bitmap orginImage) throws IOException {
		checkNullInstance();
		IdcardOCRBak.instance.orginImage = orginImage;
		IdcardOCRBak.instance.normalizedImage = ThumbnailUtils.extractThumbnail(orginImage, IdcardOCRBak.instance.normalizedWidth, IdcardOCRBak.instance.normalizedHeight);

		return IdcardOCRBak.instance;
	}

	private static void checkNullInstance() {
		if (null == IdcardOCRBak.instance) {
			throw new RuntimeException("IdcardOCR must be initialized, call IdcardOCR.init() at the begining of any initial methods.");
		}
	}

	public boolean isDetecting() {
		return isDetecting;
	}

	public void setDetecting(boolean isDetecting) {
		this.isDetecting = isDetecting;
	}
}
