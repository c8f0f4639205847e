/*
 * Reads the name field from a card photo: OpenCV locates the field, and Tesseract, with the
 * language data given to init, recognizes it. init builds the single static instance, of scales
 * the photo into normalizedImage, and detectName runs processIdImage, recognizes binaryImage,
 * strips whitespace and checks the text with Identity.checkNameByRegex. Text that passes is
 * returned as is, while text that fails comes back prefixed with "ERROR:", so callers must test
 * for that prefix. All intermediate bitmaps live in the one shared instance, so calls must follow
 * init, of, detectName, one image at a time.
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

public class IdcardOCR_CN {

	private static IdcardOCR_CN instance;

	private TessBaseAPI tesseract;

	private Bitmap orginImage;

	private Bitmap normalizedImage;

	private Bitmap nameImage;

	private Bitmap grayImage;

	private Bitmap binaryImage;

	private Bitmap contourImage;

	private Rect normalizedNameRect;

	private int normalizedWidth;

	private int normalizedHeight;

	private boolean isDetecting;

	private IdcardOCR_CN(String datapath, String language) {
		this.tesseract = new TessBaseAPI();
		tesseract.init(datapath, language);
		normalizedWidth = 553;
		normalizedHeight = 349;
		// Fallback crop of 88 by 43 pixels near the top left of the 553 by 349 frame, used when no
		// contour passes the shape test.
		normalizedNameRect = new Rect(112, 27, 200, 70);
	}

	public static void init(String datapath, String language) {
		if (null != instance) {
			throw new RuntimeException("Can not initial multy instance of idcardOCR.");
		}
		instance = new IdcardOCR_CN(datapath, language);
	}

	/**
	 * The finally cleanup runs on success, on a failed name check and on exceptions, which are
	 * rethrown unchanged.
	 */
	public String detectName() throws Exception {
		instance.setDetecting(true);
		try {
			processIdImage();
			tesseract.setImage(binaryImage);
			String nameText = tesseract.getUTF8Text();
			nameText = nameText.replaceAll("\\s", "");
			// Whitespace is already removed, so characters that Tesseract split with spaces are
			// checked as one string.
			if (Identity.checkNameByRegex(nameText)) {
				return nameText;
			}else {
				return "ERROR:" + nameText;
			}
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
		nameImage = null;
		grayImage = null;
		binaryImage = null;
	}

	public IdcardOCR_CN processIdImage() throws IOException {
		Mat grayMat = new Mat();
		Mat binaryMat = new Mat();
		Mat erodeMat = new Mat();
		Mat orginMat = new Mat();
		// Size takes width first, so this 19 by 15 block spreads dark pixels farther sideways than
		// vertically, joining the characters of a horizontal field into one blob.
		Mat structureElement = Imgproc.getStructuringElement(Imgproc.CV_SHAPE_RECT, new Size(19, 15));
		Utils.bitmapToMat(normalizedImage, orginMat);
		Imgproc.cvtColor(orginMat, grayMat, Imgproc.COLOR_RGB2GRAY);
		// A pixel stays black only when it is more than 55 below the mean of its 55 by 55
		// neighbourhood.
		Imgproc.adaptiveThreshold(grayMat, binaryMat, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY , 55, 55);
		Imgproc.erode(binaryMat, erodeMat, structureElement);

		List<MatOfPoint> contours = new ArrayList<>();
		Mat hierarchy = new Mat();
		Imgproc.findContours(erodeMat, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);
		// The name field is the topmost suitable contour in the upper-left quarter of the card
		org.opencv.core.Rect nameRect = null;
		// Starts at the full image height so the first qualifying contour replaces it; each later
		// match must lie strictly higher.
		double miny = normalizedHeight;
		for (int i = 0; i < contours.size(); i++) {
			org.opencv.core.Rect rect = Imgproc.boundingRect(contours.get(i));
			double rate = (double)rect.width / (double)rect.height;

			// Keeps the topmost box that is over 20 pixels tall, ends above row 174 and left of
			// column 276 (the integer halves of 349 and 553), and is between 1 and 4 times as wide
			// as tall. Example: x 112, y 27, width 88, height 43 gives rate about 2.05, bottom 70
			// and right edge 200, so it qualifies unless a box with smaller y already has.
			if(rect.height > 20 && (rect.y+rect.height) < (normalizedHeight / 2 ) && rect.y < miny &&
					(rect.x+rect.width) < ( normalizedWidth / 2) && rate > 1 && rate <4) {
				miny = rect.y;
				nameRect = rect;
			}
		}

		// Debug image only: every contour drawn black, two pixels wide, on a white canvas, later
		// written by output.
		Mat contourMat = new Mat(erodeMat.size(), CvType.CV_8U, new Scalar(255));
		Imgproc.drawContours(contourMat, contours, -1, new Scalar(0,0,0), 2);
		contourImage = Bitmap.createBitmap(contourMat.width(), contourMat.height(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(contourMat, contourImage);

		if (null != nameRect) {
			nameImage = Bitmap.createBitmap(normalizedImage, nameRect.x, nameRect.y, nameRect.width, nameRect.height, null, false);
		}else {
			nameImage = Bitmap.createBitmap(normalizedImage, normalizedNameRect.left, normalizedNameRect.top, normalizedNameRect.width(), normalizedNameRect.height(), null, false);
		}

		Mat colorNameMat = new Mat();
		Utils.bitmapToMat(nameImage, colorNameMat);
		Mat grayNameMat = new Mat();
		Imgproc.cvtColor(colorNameMat, grayNameMat, Imgproc.COLOR_RGB2GRAY);
		grayImage = Bitmap.createBitmap(nameImage.getWidth(), nameImage.getHeight(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(grayNameMat, grayImage);

		// Brighten dark crops before binarization
		Scalar mean = Core.mean(grayNameMat);
		// Crops with mean gray under 100 have each pixel doubled plus 50, e.g. 30 becomes 110, and
		// any value above 102 saturates at 255.
		if (mean.val[0] < 100){
			grayNameMat.convertTo(grayNameMat, -1, 2.0, 50);
		}

		Mat bImage = new Mat();
		binaryImage = Bitmap.createBitmap(nameImage.getWidth(), nameImage.getHeight(), Bitmap.Config.ARGB_8888);
		// Here a pixel goes black when it is more than 35 below its 25 by 25 local mean, a lower
		// bar than the 55 used to locate the field.
		Imgproc.adaptiveThreshold(grayNameMat, bImage, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY , 25, 35);
		Utils.matToBitmap(bImage, binaryImage);

		return this;
	}

	/**
	 * Writes five intermediate bitmaps, replacing existing files. Call it between processIdImage
	 * and detectName, since detectName nulls the name crop, gray and binary images.
	 */
	public void output(File outDir) throws IOException {
		File normalizedFile = new File(outDir.getAbsolutePath() + File.separator + "normalizedNameImage.jpg");
		File idFile = new File(outDir.getAbsolutePath() + File.separator + "nameImage.jpg");
		File grayFile = new File(outDir.getAbsolutePath() + File.separator + "grayNameImage.jpg");
		File binaryFile = new File(outDir.getAbsolutePath() + File.separator + "binaryNameImage.jpg");
		File contourFile = new File(outDir.getAbsolutePath() + File.separator + "contourNameImage.jpg");
		saveBitmap(grayImage, grayFile);
		saveBitmap(binaryImage, binaryFile);
		saveBitmap(normalizedImage, normalizedFile);
		saveBitmap(contourImage, contourFile);
		saveBitmap(nameImage, idFile);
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

	public static IdcardOCR_CN of(Bitmap orginImage) throws IOException {
		checkNullInstance();
		IdcardOCR_CN.instance.orginImage = orginImage;
		// extractThumbnail scales and center-crops to exactly 553 by 349, the frame that both the
		// fallback rectangle and the half-width and half-height limits assume.
		IdcardOCR_CN.instance.normalizedImage = ThumbnailUtils.extractThumbnail(orginImage, IdcardOCR_CN.instance.normalizedWidth, IdcardOCR_CN.instance.normalizedHeight);

		return IdcardOCR_CN.instance;
	}

	private static void checkNullInstance() {
		if (null == IdcardOCR_CN.instance) {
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
