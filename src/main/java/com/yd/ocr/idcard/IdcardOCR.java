/*
 * Reads a number line from a card photo with Tesseract, using OpenCV first to find and clean that
 * line. One static instance holds the engine and every intermediate bitmap: init creates it once,
 * of scales the photo into normalizedImage, and detectId runs processIdImage, recognizes the
 * binarized crop and passes the whitespace-free text to Identity.getId. All state lives in that
 * one shared instance, so calls must go init, then of, then detectId or processIdImage, and two
 * images cannot be processed at once.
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
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class IdcardOCR {

	/**
	 * Sole instance, set once by init and shared by of, detectId and processIdImage.
	 */
	private static IdcardOCR instance;

	private TessBaseAPI tesseract;

	private Bitmap orginImage;

	private Bitmap normalizedImage;

	private Bitmap idImage;

	private Bitmap grayIdImage;

	private Bitmap binaryIdImage;

	private Bitmap contourImage;

	/**
	 * Fallback crop in normalized coordinates, used when no contour passes the shape test; it is
	 * 330 by 75 pixels and fits inside the 553 by 349 frame.
	 */
	private Rect normalizedIdRect;

	private int normalizedWidth;

	private int normalizedHeight;

	/**
	 * True only while detectId runs; its finally block resets it even when recognition throws.
	 */
	private boolean isDetecting;

	private IdcardOCR(String datapath, String language) {
		this.tesseract = new TessBaseAPI();
		tesseract.init(datapath, language);
		tesseract.setVariable( "tessedit_char_whitelist", "0123456789X"); //比对白名单有数字和X，用于避免识别英文字符
		normalizedWidth = 553;
		normalizedHeight = 349;
		normalizedIdRect = new Rect(180, 260, 510, 335);

	}

	/**
	 * A second call throws, so the engine is set up only once; of fails until this has run.
	 */
	public static void init(String datapath, String language) {
		if (null != instance) {
			throw new RuntimeException("Can not initial multy instance of idcardOCR.");
		}
		instance = new IdcardOCR(datapath, language);
	}

	/**
	 * Exceptions from any step are rethrown unchanged after cleanup. The finally block drops the
	 * per-image bitmaps and Tesseract's image whether the call succeeds or fails, while
	 * normalizedImage and contourImage stay set.
	 */
	public String detectId() throws Exception {
		instance.setDetecting(true);
		try {
			processIdImage();
			tesseract.setImage(binaryIdImage);
			String idNumber = tesseract.getUTF8Text();
			// Removes every whitespace character, e.g. "1234 5678\n" becomes "12345678".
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

	public IdcardOCR processIdImage() throws IOException {
		Mat grayMat = new Mat();
		Mat binaryMat = new Mat();
		Mat erodeMat = new Mat();
		Mat orginMat = new Mat();
		// Erosion with this 15 by 15 block spreads dark pixels far enough that neighbouring
		// characters of one line merge into a single blob.
		Mat structureElement = Imgproc.getStructuringElement(Imgproc.CV_SHAPE_RECT, new Size(15, 15));
		Utils.bitmapToMat(normalizedImage, orginMat);
		Imgproc.cvtColor(orginMat, grayMat, Imgproc.COLOR_RGB2GRAY);
		// A pixel turns black only when it is more than 60 below the mean of its 45 by 45
		// neighbourhood, so only strong dark strokes survive and faint background becomes white.
		Imgproc.adaptiveThreshold(grayMat, binaryMat, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY , 45, 60);
		Imgproc.erode(binaryMat, erodeMat, structureElement);

		List<MatOfPoint> contours = new ArrayList<>();
		Mat hierarchy = new Mat();
		// RETR_TREE returns every contour, including the inner borders around dark blobs, so each
		// merged text line yields its own bounding rectangle.
		Imgproc.findContours(erodeMat, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);
		// The ID number line is the tallest-enough contour with the widest aspect ratio
		org.opencv.core.Rect idRect = null;
		double maxsubrate = 0;
		for (int i = 0; i < contours.size(); i++) {
			org.opencv.core.Rect rect = Imgproc.boundingRect(contours.get(i));
			double rate = (double)rect.width / (double)rect.height;

			// Example: a 300 by 30 box has rate 10 and is kept unless an earlier box had a larger
			// rate. A 300 by 18 box fails the height test, and a 400 by 25 box (rate 16) fails the
			// upper limit.
			if(rect.height > 20 && rate > 6 && rate < 16 && rate > maxsubrate) {
				maxsubrate = rate;
				idRect = rect;
			}
		}

		// Debug image only: all contours drawn black, two pixels wide, on a white single-channel
		// canvas, later written by output.
		Mat contourMat = new Mat(erodeMat.size(), CvType.CV_8U, new Scalar(255));
		Imgproc.drawContours(contourMat, contours, -1, new Scalar(0,0,0), 2);
		contourImage = Bitmap.createBitmap(contourMat.width(), contourMat.height(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(contourMat, contourImage);

		if (null != idRect) {
			idImage = Bitmap.createBitmap(normalizedImage, idRect.x, idRect.y, idRect.width, idRect.height, null, false);
		}else {
			idImage = Bitmap.createBitmap(normalizedImage, normalizedIdRect.left, normalizedIdRect.top, normalizedIdRect.width(), normalizedIdRect.height(), null, false);
		}

		Mat colorIdMat = new Mat();
		Utils.bitmapToMat(idImage, colorIdMat);
		Mat grayIdMat = new Mat();
		Imgproc.cvtColor(colorIdMat, grayIdMat, Imgproc.COLOR_RGB2GRAY);
		grayIdImage = Bitmap.createBitmap(idImage.getWidth(), idImage.getHeight(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(grayIdMat, grayIdImage);

		// Brighten dark crops before binarization
		Scalar mean = Core.mean(grayIdMat);
		// Channel 0 of the mean is the average gray level. Crops averaging under 100 get each
		// pixel doubled plus 50, so 40 becomes 130 and any value above 102 saturates at 255.
		if (mean.val[0] < 100){
			grayIdMat.convertTo(grayIdMat, -1, 2.0, 50);
		}

		Mat bImage = new Mat();
		binaryIdImage = Bitmap.createBitmap(idImage.getWidth(), idImage.getHeight(), Bitmap.Config.ARGB_8888);
		// A smaller 25 by 25 window with offset 50 keeps only pixels well below their local mean
		// black, as character strokes for Tesseract.
		Imgproc.adaptiveThreshold(grayIdMat, bImage, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY , 25, 50);
		Utils.matToBitmap(bImage, binaryIdImage);

		return this;
	}

	/**
	 * Writes the five intermediate bitmaps into outDir under fixed names, replacing existing
	 * files. Call it after processIdImage and before detectId, since detectId sets idImage,
	 * grayIdImage and binaryIdImage to null.
	 */
	public void output(File outDir) throws IOException {
		File normalizedFile = new File(outDir.getAbsolutePath() + File.separator + "normalizedIdImage.jpg");
		File idFile = new File(outDir.getAbsolutePath() + File.separator + "IdImage.jpg");
		File grayFile = new File(outDir.getAbsolutePath() + File.separator + "grayIdImage.jpg");
		File binaryFile = new File(outDir.getAbsolutePath() + File.separator + "binaryIdImage.jpg");
		File contourFile = new File(outDir.getAbsolutePath() + File.separator + "contourIdImage.jpg");
		saveBitmap(grayIdImage, grayFile);
		saveBitmap(binaryIdImage, binaryFile);
		saveBitmap(normalizedImage, normalizedFile);
		saveBitmap(contourImage, contourFile);
		saveBitmap(idImage, idFile);
	}

	/**
	 * PNG encoding ignores the quality value; write errors are printed, not rethrown to the
	 * caller.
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

	public static IdcardOCR of(Bitmap orginImage) throws IOException {
		checkNullInstance();
		IdcardOCR.instance.orginImage = orginImage;
		// extractThumbnail scales and center-crops the photo to exactly 553 by 349, so the fixed
		// rectangle and the contour thresholds apply to the same coordinate frame.
		IdcardOCR.instance.normalizedImage = ThumbnailUtils.extractThumbnail(orginImage, IdcardOCR.instance.normalizedWidth, IdcardOCR.instance.normalizedHeight);

		return IdcardOCR.instance;
	}

	private static void checkNullInstance() {
		if (null == IdcardOCR.instance) {
			throw new RuntimeException("IdcardOCR must be initialized, call IdcardOCR.init() at the begining of any initial methods.");
		}
	}

	/**
	 * Reports whether detectId is currently in progress on the shared instance.
	 */
	public boolean isDetecting() {
		return isDetecting;
	}

	public void setDetecting(boolean isDetecting) {
		this.isDetecting = isDetecting;
	}
}
