/*
 * Applies mosaic effects to a transparent overlay that sits above a photo. setup copies the photo
 * into originalPixels, makes an empty overlay bitmap of the same size, averages each square grid
 * block's colour and starts a thread that lays out triangle, hexagon, rhombus and figure cells.
 * Each touch move goes to paintStroke, which waits for that thread and hands the segment from the
 * last point to the new one to the painter for the chosen kind; each painter colours cells whose
 * centre lies within a reach of the segment, then syncs mosaicPixels and the overlay. saveHistory
 * stores overlay snapshots for undo and redo, and createResultBitmap draws the overlay over a
 * fresh copy of the original pixels. setup must run before painting, setOption picks the kind and
 * setLastPoint sets the start of the first segment.
 */
package com.belvemex.photo.editor.android.edit.mosaic.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.belvemex.photo.editor.android.application.CameraApp;
import com.belvemex.photo.editor.android.edit.mosaic.model.MosaicCell;
import com.belvemex.photo.editor.android.edit.mosaic.model.MosaicKind;
import com.belvemex.photo.editor.android.edit.mosaic.model.MosaicType;
import com.belvemex.photo.editor.android.edit.mosaic.model.Point;
import com.belvemex.photo.editor.android.edit.mosaic.model.Triangle;
import com.belvemex.photo.editor.android.log.Logger;
import com.belvemex.photo.editor.android.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 生成马赛克
 */
public class MosaicEngine {
	/**
	 * 单例模式
	 * 
	 * @return 单例对象
	 */
	public static MosaicEngine getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Holding the instance in a nested class defers building it until getInstance first runs, and
	 * class loading builds it once.
	 */
	private static class InstanceHolder {
		private final static MosaicEngine INSTANCE = new MosaicEngine();
	}

	/**
	 * Upper bound on stored overlay snapshots; saveHistory drops the oldest once the list holds
	 * this many.
	 */
	private final int historyLimit = 10;//历史记录保存次数，只保存10个;

	public MosaicEngine() {
		blockSize = DisplayUtil.dp2px(CameraApp.getApplication(), 14F);
		// rowHeight is the height of an equilateral triangle with side blockSize, e.g. blockSize
		// 28 gives (int)(1.732 * 28 / 2) = 24.
		rowHeight = (int) (Math.sqrt(3) * blockSize / 2);
		strength = 2;
		
		// baseBlockSize sizes the hexagons and rhombi and, times 3/2, the figures;
		// initialBlockSize keeps the starting square size as the base for the reach of the
		// non-square painters.
		baseBlockSize = DisplayUtil.dp2px(CameraApp.getApplication(), 8F);
		brushScale = 1.4F;
		initialBlockSize = blockSize;
		hexRowCount = 0;
		triangleRowCount = 0;

		history = new ArrayList<int[]>();
		hexagons = new ArrayList<MosaicCell>();
		rhombi = new ArrayList<MosaicCell>();
		figures = new ArrayList<MosaicCell>();
	}

	public void setup(Context context, Bitmap bmp) {
		// Rejects null, empty or recycled input before any array is sized from its dimensions.
		if (bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0 || bmp.isRecycled()) {
			throw new RuntimeException("bad bitmap to add mosaic");
		}
		this.context = context;
		this.random = new Random();
		this.width = bmp.getWidth();
		this.height = bmp.getHeight();

		// originalPixels keeps the untouched photo for sampling and erasing; mosaicPixels starts
		// all zero, so the overlay begins fully transparent.
		this.originalPixels = new int[this.width * this.height];
		this.mosaicPixels = new int[this.width * this.height];
		bmp.getPixels(this.originalPixels, 0, this.width, 0, 0, this.width, this.height);

		// createBitmap with width, height and config gives a mutable bitmap, which the painters
		// need in order to wrap it in a Canvas.
		this.bitmap = Bitmap.createBitmap(this.width, this.height, bmp.getConfig());
		this.bitmap.setPixels(this.mosaicPixels, 0, this.width, 0, 0, this.width, this.height);

		// The first history entry is an all-zero snapshot, the empty overlay, so undo can return
		// to no mosaic.
		this.history.clear();
		this.historyIndex = 0;
		this.history.add(new int[this.width * this.height]);

		// Block colours are computed on the calling thread, so they exist before setup returns;
		// only the cell lists are deferred.
		computeBlockColors();// 遍历图片，计算出每块像素中的颜色。
		// The shape lists are filled on a new thread, so setup returns before they exist;
		// paintStroke waits for it.
		shapeBuilder = new Thread(new Runnable() {

			@Override
			public void run() {
				// Hexagons and rhombi use baseBlockSize, figures 1.5 times it.
				buildTriangles();
				buildHexagons(baseBlockSize);
				buildRhombi(baseBlockSize);
				buildFigures(baseBlockSize * 3 / 2);
			}
		});
		shapeBuilder.start();

	}

	/**
	 * 遍历图片，计算出每块像素中的颜色。
	 */
	public void computeBlockColors() {
		// Rows and columns round up so a partial block at the right or bottom edge still gets a
		// colour; e.g. height 100 and blockSize 28 give ceil(3.57) = 4 rows.
		gridRows = (int) Math.ceil(this.height * 1f / blockSize);
		gridCols = (int) Math.ceil(this.width * 1f / blockSize);

		// blockColors is row-major: block (row, col) sits at row * gridCols + col, the index the
		// square and brush painters read.
		blockColors = new int[gridRows * gridCols];

		int maxX = this.width - 1;
		int maxY = this.height - 1;
		for (int row = 0; row < gridRows; row++) {
			for (int col = 0; col < gridCols; col++) {
				int x = col * blockSize;
				int y = row * blockSize;
				blockColors[row * gridCols + col] = averageColor(originalPixels, x, y, blockSize, maxX, maxY);
			}
		}
	}

	// triangle
	private ArrayList[] triangleRows;
	/**
	 * Number of triangle rows; stays 0 until the builder thread runs.
	 */
	private int triangleRowCount;

	/**
	 * 创建所有三角形
	 */
	public void buildTriangles() {
		// Integer division drops a partial row at the bottom, and buildTriangleRow also returns an
		// empty list for a row whose base would reach the last pixel line.
		triangleRowCount = this.height / rowHeight;
		triangleRows = new ArrayList[triangleRowCount];
		int previousFirstX = 0;
		for (int row = 0; row < triangleRowCount; row++) {
			// Rows step by rowHeight - 1, so neighbouring rows overlap by one pixel line.
			int y = row * (rowHeight - 1);
			ArrayList triangles = buildTriangleRow(y, previousFirstX);
			// Each row's starting x comes from the first triangle of the row above, through
			// getNextRowStart.
			previousFirstX = (int) (((Triangle) triangles.get(0)).getNextRowStart().x);
			triangleRows[row] = triangles;
		}
	}

	/**
	 * 创建一行三角形
	 * 
	 * @param y
	 *        该行顶部y
	 * @param firstX
	 *        首个三角形顶点x
	 */
	private ArrayList<Triangle> buildTriangleRow(int y, int firstX) {
		ArrayList triangles = new ArrayList();
		// A row is built only if its base line y + rowHeight lies inside the image; otherwise the
		// list comes back empty.
		if (y + rowHeight < this.height) {
			// offset is half a side, the horizontal distance from an apex to either base corner;
			// with blockSize 28 it is 14.
			int offset = blockSize / 2;

			int x = firstX;
			while (x < this.width) {
				// Upward triangle with its apex at (x, y), kept only when both base corners fall
				// strictly inside the width; at x = 0 it is skipped.
				if ((x - offset > 0) && (x + offset < this.width)) {
					Triangle t = new Triangle(new Point(x, y), new Point(x - offset, y + rowHeight),
							new Point(x + offset, y + rowHeight));

					// The stored colour averages a blockSize square from the triangle's
					// bounding-box corner, clamped to the image.
					int color = averageColor(this.originalPixels, t.getBounds().left,
							t.getBounds().top, blockSize, this.width - 1, this.height - 1);

					t.setColor(color);

					triangles.add(t);
				}
				// Downward triangle with its top edge from x to x + blockSize and apex on the
				// bottom line; each step can add up to two triangles, in the left-to-right order
				// paintTriangles relies on.
				if (x + blockSize < this.width) {
					Triangle t = new Triangle(new Point(x, y), new Point(x + blockSize, y), new Point(x + offset, y
							+ rowHeight));

					int color = averageColor(this.originalPixels, t.getBounds().left,
							t.getBounds().top, blockSize, this.width - 1, this.height - 1);

					t.setColor(color);

					triangles.add(t);
				}
				x += blockSize;
			}
		}
		return triangles;
	}

	// hexagon
	private ArrayList<MosaicCell> hexagons;
	/**
	 * Counted on row 0 only; paintHexagons uses it as the stride of a flat row-major index.
	 */
	private int hexColumns = 0;

	/**
	 * 生成所有六边形
	 * 
	 * @param hexagonSize
	 *        六边形边长
	 */
	public void buildHexagons(int hexagonSize) {
		this.hexagons.clear();
		// Columns are three sides apart; hexagonHeight is the flat-to-flat height, sqrt(3) times
		// the side.
		int hexagonWidth = 3 * hexagonSize;
		float hexagonHeight = (float) (Math.sqrt(3) * hexagonSize);
		int y = hexagonSize;
		int x = hexagonSize;
		int row = 0;
		hexColumns = 0;
		while (y < this.height) {
			while (x < this.width) {
				int centerX = x;
				int centerY = y;
				// Each cell takes the single pixel at its centre; both loops stop before width and
				// height, so the index stays inside the array.
				int color = this.originalPixels[centerY * this.width + centerX];
				MosaicCell hexagon = new MosaicCell(hexagonSize, centerX, centerY, color);
				this.hexagons.add(hexagon);
				x += hexagonWidth;
				if (row == 0) {
					hexColumns += 1;
				}
			}
			row++;
			// Odd rows shift right by 1.5 sides, even rows after the first start at side + 1; with
			// side 16 odd rows start at 24 + 16 + 1 = 41 and even ones at 17.
			x = row % 2 * hexagonSize * 3 / 2 + hexagonSize + 1;
			// Rows advance half the hexagon height plus one; with side 16 the height is 27.71, so
			// y goes from 16 to (int)(16 + 14.86) = 30.
			y = (int) (y + (hexagonHeight / 2 + 1));
		}
		hexRowCount = row;
	}

	// 图形
	private ArrayList<MosaicCell> figures;
	/**
	 * Number of hexagon rows, set by buildHexagons.
	 */
	private int hexRowCount = 0;

	/**
	 * Position in history of the snapshot currently shown on the overlay.
	 */
	private int historyIndex = 0;
	/**
	 * Overlay pixel snapshots, oldest first; entry 0 is the empty overlay from setup until the
	 * limit pushes it out.
	 */
	List<int[]> history;
	/**
	 * Figure columns counted on row 0 and the row count, used together as the flat index stride
	 * and bound in paintFigures.
	 */
	private int figureColumns = 0;
	private int figureRows;

	/**
	 * Lays figure centres one size apart across and 1.5 sizes apart down, odd rows shifted right
	 * by half a step; e.g. size 24 gives rowStep 36 and odd rows starting at x = 12 + 24 = 36.
	 */
	public void buildFigures(int size) {
		this.figures.clear();
		int faceDepth = size;
		int rowStep = faceDepth * 3 / 2;
		int columnStep = faceDepth;
		int y = faceDepth;
		int row = 0;
		this.figureColumns = 0;

		while (y < this.height) {
			int x = row % 2 * columnStep / 2 + columnStep;
			while (x < this.width) {
				int centerX = x;
				int centerY = y;
				int color = this.originalPixels[centerY * this.width + centerX];
				MosaicCell figure = new MosaicCell(size, centerX, centerY, color);
				this.figures.add(figure);
				x += columnStep;
				if (row == 0) {
					this.figureColumns += 1;
				}
			}
			row++;
			y += rowStep;
		}
		this.figureRows = row;
	}

	/**
	 * 生成所有菱形
	 */
	private void buildRhombi(int rhombusSize) {
		// Centres sit two sizes apart across and one size apart down, odd rows shifted right by
		// one size so they fall between the cells of the rows beside them; row r sits at y = (r +
		// 1) * size, e.g. 16, 32, 48 for size 16.
		this.rhombi.clear();
		int rhombusWidth = 2 * rhombusSize;
		int rhombusHeight = rhombusSize;
		this.rhombusColumns = 0;
		int y = rhombusSize;
		int row = 0;
		while (y < this.height) {
			int x = rhombusSize + row % 2 * rhombusSize;
			while (x < this.width) {
				int centerX = x;
				int centerY = y;
				int color = this.originalPixels[centerY * this.width + centerX];
				MosaicCell rhombus = new MosaicCell(rhombusSize, centerX, centerY, color);
				this.rhombi.add(rhombus);
				x += rhombusWidth;
				if (row == 0) {
					this.rhombusColumns += 1;
				}
			}
			row++;
			y = (row + 1) * rhombusHeight;
		}
		this.rhombusRows = row;
	}

	private ArrayList<MosaicCell> rhombi;
	/**
	 * Columns counted on row 0 and the row count, used as stride and bound by paintRhombi.
	 */
	private int rhombusColumns = 0;
	private int rhombusRows = 0;

	/**
	 * 计算像素块平均色
	 * 
	 * @param pixels
	 *        像素块来源数组
	 * @param xpos
	 *        像素块左上角x坐标
	 * @param ypos
	 *        像素块左上角y坐标
	 * @param blockSize
	 *        像素块大小
	 * @param maxImageX
	 *        图像最大x坐标
	 * @param maxImageY
	 *        图像最大y坐标
	 */
	private int averageColor(int[] pixels, int xpos, int ypos, int blockSize, int maxImageX, int maxImageY) {
		// The block is clamped to the image's last column and row, so edge blocks average only
		// existing pixels; e.g. xpos 84, blockSize 28 and width 100 give maxX = min(111, 99) = 99,
		// 16 columns.
		int maxX = Math.min(xpos + blockSize - 1, maxImageX);
		int maxY = Math.min(ypos + blockSize - 1, maxImageY);
		int defaultColor = 0;
		int red = 0;
		int green = 0;
		int blue = 0;
		// Rows are addressed through this.width, so the pixel array must use the engine's width as
		// its stride.
		for (int y = ypos; y <= maxY; y++) {
			// 获取到一行的第一个像素
			int start = y * this.width;
			for (int x = xpos; x <= maxX; x++) {
				int index = start + x;
				int color = pixels[index];
				red += Color.red(color);
				green += Color.green(color);
				blue += Color.blue(color);
			}
		}
		// Alpha is dropped, so the result is opaque; only a count of zero or less falls back to 0.
		int count = (maxY - ypos + 1) * (maxX - xpos + 1);
		return count > 0 ? Color.rgb(red / count, green / count, blue / count) : defaultColor;
	}

	/**
	 * 根据角度计算出对应的正玄。
	 */
	private float sinDeg(int angle) {
		// Degrees are turned into radians before Math.sin; e.g. 90 gives 1.
		return (float) Math.sin(angle * Math.PI / 180);
	}

	private float cosDeg(int angle) {
		return (float) Math.cos(angle * Math.PI / 180);
	}

	/**
	 * paintStroke measures each move from this point, so it should be set when a touch starts.
	 */
	public void setLastPoint(int x, int y) {
		this.lastX = x;
		this.lastY = y;
	}

	/**
	 * Last point painted to; paintStroke updates it only when it paints.
	 */
	private int lastX;
	private int lastY;

	/**
	 * 绘制
	 */
	public void paintStroke(int x, int y) {
		// Moves under 10 pixels on both axes return without updating the last point, so small
		// moves add up until one axis reaches 10.
		if ((Math.abs(x - this.lastX) < 10) && (Math.abs(y - this.lastY) < 10)) {
			return;
		}

		try {
			// join blocks until the shape builder from setup finishes and returns at once after
			// that; an interrupt abandons this move.
			shapeBuilder.join();
		} catch (InterruptedException e) {
			return;
		}
		Point lastPoint = new Point(this.lastX, this.lastY);
		Point currentPoint = new Point(x, y);
		// Square and circle share paintBlocks, which branches on shape again; a null or other kind
		// paints nothing yet still moves the last point.
		if (this.shape == MosaicKind.ERASER) {
			eraseStroke(lastPoint, currentPoint);
		} else if (this.shape == MosaicKind.HEXAGON) {
			paintHexagons(lastPoint, currentPoint);
		} else if (this.shape == MosaicKind.TRIANGLE) {
			paintTriangles(lastPoint, currentPoint);
		} else if (this.shape == MosaicKind.FIGURE) {
			paintFigures(lastPoint, currentPoint);
		} else if (this.shape == MosaicKind.SQUARE) {
			paintBlocks(lastPoint, currentPoint);
		} else if (this.shape == MosaicKind.CIRCLE) {
			paintBlocks(lastPoint, currentPoint);
		} else if (this.shape == MosaicKind.SMALL_BRUSH) {
			paintBrush(true, lastPoint, currentPoint);
		} else if (this.shape == MosaicKind.BIG_BRUSH) {
			paintBrush(false, lastPoint, currentPoint);
		} else if (this.shape == MosaicKind.RHOMBUS) {
			paintRhombi(lastPoint, currentPoint);
		}

		this.lastX = x;
		this.lastY = y;
	}

	/** 马赛克历史记录保存 */
	public void saveHistory() {
		// The snapshot is read from the overlay and appended at the end whatever historyIndex is;
		// with the limit of 10 an 11th save drops entry 0 and leaves historyIndex at 9.
		if (bitmap != null && !bitmap.isRecycled()) {
			int[] pixels = new int[this.width * this.height];
			bitmap.getPixels(pixels, 0, this.width, 0, 0, this.width, this.height);
			if (history.size() == historyLimit) {
				history.remove(0);
			}
			history.add(pixels);
			historyIndex = history.size() - 1;
		}

	}

	/**
	 * Both checks need at least two snapshots; undo needs one before the index, redo one after it.
	 */
	public boolean canUndo() {
		return this.historyIndex >= 1 && history.size() > 1;
	}

	public boolean canRedo() {
		return this.historyIndex < history.size() - 1 && history.size() > 1;
	}

	/**
	 * 撤销一次马赛克。
	 */
	public boolean undo() {
		// The snapshot goes into the overlay and is read back into mosaicPixels, so the next
		// stroke builds on the restored state instead of pushing the old working pixels back.
		if (canUndo()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				historyIndex--;
				Logger.log("TAG", "--------------undo----:" + historyIndex);
				bitmap.setPixels(this.history.get(historyIndex), 0, this.width, 0, 0, this.width, this.height);
				bitmap.getPixels(mosaicPixels, 0, this.width, 0, 0, this.width, this.height);
				return true;
			}
		}
		return false;
	}

	public boolean redo() {
		if (canRedo()) {
			if (bitmap != null && !bitmap.isRecycled()) {
				historyIndex++;
				Logger.log("TAG", "--------------redo----:" + historyIndex);
				bitmap.setPixels(this.history.get(historyIndex), 0, this.width, 0, 0, this.width, this.height);
				bitmap.getPixels(mosaicPixels, 0, this.width, 0, 0, this.width, this.height);
				return true;
			}
		}
		return false;
	}

	/**
	 * 清空贴图color，变透明。
	 */
	public void clearMosaic() {
		// Only the overlay is blanked; mosaicPixels and history keep their contents, so
		// restoreCurrent can put the current snapshot back.
		if (bitmap != null && !bitmap.isRecycled()) {
			int pixels[] = new int[this.width * this.height];
			bitmap.setPixels(pixels, 0, this.width, 0, 0, this.width, this.height);
		}
	}

	/**
	 * 恢复画笔痕迹。
	 */
	public void restoreCurrent() {
		// Reapplies the snapshot at historyIndex to the overlay without touching mosaicPixels.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.setPixels(history.get(historyIndex), 0, this.width, 0, 0, this.width, this.height);
		}
	}

	/**
	 * Frees the pixel arrays and recycles the overlay; setup must run again before painting or
	 * building a result.
	 */
	public void release() {
		history.clear();
		historyIndex = 0;
		shape = null;
		originalPixels = null;
		mosaicPixels = null;
		bitmap.recycle();
	}

	/**
	 * 将paint毛笔 痕迹“印”到源位图上，置顶在最上层。
	 */
	public Bitmap drawOnto(Bitmap source, Bitmap paint) {
		// The whole paint bitmap is scaled to cover source and drawn over it with its alpha;
		// source itself is changed and returned, and Canvas needs it to be mutable. Either bitmap
		// missing or recycled gives null.
		if (source != null && !source.isRecycled() && paint != null && !paint.isRecycled()) {
			Canvas c = new Canvas(source);
			Rect dest = new Rect(0, 0, source.getWidth(), source.getHeight());
			Rect src = new Rect(0, 0, paint.getWidth(), paint.getHeight());
			c.drawBitmap(paint, src, dest, null);
			return source;
		}
		return null;
	}

	/**
	 * 将马赛可完成结果返回图片成图片。
	 */
	public Bitmap createResultBitmap() {
		// A fresh bitmap of the original pixels gets the overlay drawn over it, so transparent
		// overlay pixels show the photo; the overlay and originalPixels are left unchanged.
		if (bitmap != null && !bitmap.isRecycled()) {
			Bitmap result = Bitmap.createBitmap(this.width, this.height, bitmap.getConfig());
			result.setPixels(this.originalPixels, 0, this.width, 0, 0, this.width, this.height);
			return drawOnto(result, bitmap);
		}
		return null;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public void setOption(MosaicType option) {
		// Picking a non-eraser kind cuts history after historyIndex, dropping redo steps; choosing
		// the eraser keeps them.
		if (option.getKind() != MosaicKind.ERASER) {
			if (history.size() > 1) {
				history = history.subList(0, historyIndex + 1);
			}
			// 预览其实就是处理完成后,当前步骤之后的历史纪录已经无效了
		}
		shape = option.getKind();
		// Brush kinds decode their stamp through the context stored by setup, so setup must come
		// first.
		if (shape == MosaicKind.SMALL_BRUSH || shape == MosaicKind.BIG_BRUSH) {
			brushBitmap = BitmapFactory.decodeResource(context.getResources(), option.getResId());
		}
	}

	public void setStrength(int percent) {
		// brushScale grows from 1.4 at 0 to 2.4 at 100; strength is 2 up to 25, 3 up to 50, 4 up
		// to 75 and 5 above, e.g. 60 gives scale 2.0 and strength 4.
		brushScale = 1.4F + percent / 100F;
		if (percent <= 25) {
			strength = 2;
		} else if (percent > 25 && percent <= 50) {
			strength = 3;
		} else if (percent > 50 && percent <= 75) {
			strength = 4;
		} else if (percent > 75) {
			strength = 5;
		}
	}

	private void paintBlocks(Point lastPoint, Point currentPoint) {
		float lp_x = lastPoint.x;
		float lp_y = lastPoint.y;
		float cp_x = currentPoint.x;
		float cp_y = currentPoint.y;
		// reach is half a block times strength - 1, never below half a block; with blockSize 28
		// and strength 3 it is 14 * 2 = 28 pixels.
		int reach = (blockSize / 2) * (strength - 1) < blockSize / 2 ? blockSize / 2 : (blockSize / 2)
				* (strength - 1);
		// The segment's box is widened by reach, clamped and turned into block columns and rows so
		// only nearby blocks are tested; e.g. x 50 and 90 with reach 28 give columns 22 / 28 = 0
		// to 118 / 28 = 4.
		float tl_x = Math.min(lp_x, cp_x);
		float br_x = Math.max(lp_x, cp_x);
		tl_x = (tl_x - reach) < 0 ? 0 : (tl_x - reach);
		br_x = (br_x + reach) > (this.width - 1) ? this.width - 1 : (br_x + reach);
		int firstCol = (int) tl_x / blockSize;
		int lastCol = (int) br_x / blockSize;
		float tl_y = Math.min(lp_y, cp_y);
		float br_y = Math.max(lp_y, cp_y);
		tl_y = (tl_y - reach) < 0 ? 0 : (tl_y - reach);
		br_y = (br_y + reach) > (this.height - 1) ? this.height - 1 : (br_y + reach);
		int firstRow = (int) tl_y / blockSize;
		int lastRow = (int) br_y / blockSize;

		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}

		// Only the circle branch draws through this canvas; the other branches write mosaicPixels.
		Canvas cavas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setPathEffect(new CornerPathEffect(10.0F));
		paint.setStrokeWidth(blockSize);

		for (int by = firstRow; by <= lastRow; by++) {
			for (int bx = firstCol; bx <= lastCol; bx++) {
				Rect blockBounds = new Rect(bx * blockSize, by * blockSize, (bx + 1) * blockSize, (by + 1) * blockSize);
				// maxi and maxj cut the last partial block at the image edge.
				int maxi = Math.min((by + 1) * blockSize, this.height);
				int maxj = Math.min((bx + 1) * blockSize, this.width);
				int blockCenterX = bx * blockSize + blockSize / 2;
				int blockCenterY = by * blockSize + blockSize / 2;
				double currentPointDistance = GeometryUtil.distanceToSegment(lp_x, lp_y, cp_x, cp_y, blockCenterX, blockCenterY);
				// A block is touched when its centre lies closer than reach to the segment.
				if (currentPointDistance < reach) {

					if (shape == MosaicKind.SQUARE) {
						for (int i = by * blockSize; i < maxi; i++) {
							for (int j = bx * blockSize; j < maxj; j++) {
								mosaicPixels[i * this.width + j] = blockColors[by * gridCols + bx];
							}
						}
					} else if (shape == MosaicKind.DIAGONAL/* 界面上没画笔 */) {
						// 对角线两侧分别取相邻区块的颜色
						int previousBlock = by * gridCols + bx - 1 < 0 ? 0 : by * gridCols + bx - 1;
						// Neighbours come from the flat index, clamped to the first and last
						// entry; at a row's end the next block is the first block of the row
						// below.
						int nextBlock = by * gridCols + bx + 1 >= blockColors.length ? blockColors.length - 1 : by
								* gridCols + bx + 1;
						// When reach is no more than half a block it grows by 10 pixels, and the
						// change holds for the rest of this call.
						if (reach <= blockSize / 2) {
							reach += 10;
						}
						double topLeftDistance = GeometryUtil.distanceToSegment(lp_x, lp_y, cp_x, cp_y, blockBounds.left,
								blockBounds.top);
						// The upper-left triangle, left of the anti-diagonal, takes the previous
						// block's colour when the segment passes near the block's top-left corner.
						if (topLeftDistance < reach) {
							int previousColor = blockColors[previousBlock];
							for (int i = by * blockSize; i < maxi; i++) {
								for (int j = bx * blockSize; j <= maxj - (i - by * blockSize); j++) {
									mosaicPixels[i * this.width + j] = previousColor;
								}
							}
						}
						double bottomRightDistance = GeometryUtil.distanceToSegment(lp_x, lp_y, cp_x, cp_y, blockBounds.right,
								blockBounds.bottom);
						// The lower-right triangle takes the next block's colour, tested against
						// the bottom-right corner.
						if (bottomRightDistance < reach) {
							int nextColor = blockColors[nextBlock];
							for (int i = by * blockSize; i < maxi; i++) {
								for (int j = maxj; j > maxj - (i - by * blockSize); j--) {
									mosaicPixels[i * this.width + j] = nextColor;
								}
							}
						}
					} else if (shape == MosaicKind.CIRCLE) {

						// 中心点颜色画圆，四个象限各取平均色作底
						int mosaicColor = originalPixels[(blockBounds.top + blockSize / 2) * this.width
								+ blockBounds.left + blockSize / 2 >= originalPixels.length ? originalPixels.length - 1
								: (blockBounds.top + blockSize / 2) * this.width + blockBounds.left + blockSize / 2];

						// Each quadrant gets the average of its own half-block square, and the
						// circle over them takes the original pixel at the block centre, its index
						// clamped to the last pixel.
						int aColor = averageColor(originalPixels, blockBounds.left, blockBounds.top, blockSize / 2,
								this.width - 1, this.height - 1);
						int bColor = averageColor(originalPixels, blockBounds.left + blockSize / 2, blockBounds.top,
								blockSize / 2, this.width - 1, this.height - 1);
						int cColor = averageColor(originalPixels, blockBounds.left, blockBounds.top + blockSize / 2,
								blockSize / 2, this.width - 1, this.height - 1);
						int dColor = averageColor(originalPixels, blockBounds.left + blockSize / 2, blockBounds.top
								+ blockSize / 2, blockSize / 2, this.width - 1, this.height - 1);

						cavas.save();

						paint.setColor(aColor);
						cavas.drawRect(blockBounds.left, blockBounds.top, blockBounds.left + blockSize / 2, blockBounds.top
								+ blockSize / 2, paint);
						paint.setColor(bColor);
						cavas.drawRect(blockBounds.left + blockSize / 2, blockBounds.top, blockBounds.right, blockBounds.top
								+ blockSize / 2, paint);
						paint.setColor(cColor);
						cavas.drawRect(blockBounds.left, blockBounds.top + blockSize / 2, blockBounds.left + blockSize / 2,
								blockBounds.bottom, paint);
						paint.setColor(dColor);
						cavas.drawRect(blockBounds.left + blockSize / 2, blockBounds.top + blockSize / 2, blockBounds.right,
								blockBounds.bottom, paint);

						paint.setColor(mosaicColor);
						cavas.drawCircle(blockBounds.left + blockSize / 2, blockBounds.top + blockSize / 2, blockSize / 2,
								paint);

						cavas.restore();

					}
				}
			}
		}
		// Circle drawing went into the overlay, so it is read into mosaicPixels; the other
		// branches wrote mosaicPixels, which is pushed to the overlay. Both end up holding the
		// same pixels.
		if (shape == MosaicKind.CIRCLE && bitmap != null && !bitmap.isRecycled()) {
			bitmap.getPixels(mosaicPixels, 0, this.width, 0, 0, this.width, this.height);
		} else if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.setPixels(mosaicPixels, 0, this.width, 0, 0, this.width, this.height);
		}
	}

	private void paintTriangles(Point lastPoint, Point currentPoint) {
		float lp_x = lastPoint.x;
		float lp_y = lastPoint.y;
		float cp_x = currentPoint.x;
		float cp_y = currentPoint.y;

		float tl_x = Math.min(lp_x, cp_x);
		float br_x = Math.max(lp_x, cp_x);
		float tl_y = Math.min(lp_y, cp_y);
		float br_y = Math.max(lp_y, cp_y);
		// reach follows the paintBlocks rule but starts from initialBlockSize.
		int reach = (initialBlockSize / 2) * (strength - 1) < initialBlockSize / 2 ? initialBlockSize / 2
				: (initialBlockSize / 2) * (strength - 1);
		tl_x = (tl_x - reach) < 0 ? 0 : (tl_x - reach);
		br_x = (br_x + reach) > (this.width - 1) ? this.width - 1 : (br_x + reach);
		tl_y = (tl_y - reach) < 0 ? 0 : (tl_y - reach);
		br_y = (br_y + reach) > (this.height - 1) ? this.height - 1 : (br_y + reach);

		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		Canvas cavas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Rows are scanned top to bottom and each row's triangles left to right, with skips judged
		// from the bounds of the triangle met.
		for (int row = 0; triangleRows != null && row < triangleRows.length; row++) {
			ArrayList triangles = triangleRows[row];
			if (triangles == null) {
				continue;
			}
			for (int k = 0; k < triangles.size(); k++) {
				Triangle t = (Triangle) triangles.get(k);
				Rect bounds = t.getBounds();

				// A triangle above the box means its whole row is; the loop jumps by the gap in
				// rows minus one, e.g. tl_y 200, bottom 100 and rowHeight 24 give 100 / 24 - 1 = 3
				// extra rows, 4 with the loop step.
				if (bounds.bottom < tl_y) {
					int skipRow = (int) (tl_y - bounds.bottom) / rowHeight - 1;
					if (skipRow <= 0) {
						break;
					}
					row += skipRow;
					break;
				}
				// Rows only go down, so one starting below the box ends the scan.
				if (bounds.top > br_y) {
					row = triangleRows.length;
					break;
				}
				// Left of the box, k jumps by the gap in blocks minus one; since each block step
				// holds up to two triangles, the jump stays short of the box.
				if (bounds.right < tl_x) {
					int skipColumn = (int) (tl_x - bounds.right) / initialBlockSize - 1;
					if (skipColumn > 0)
						k += skipColumn;
				} else {
					// A triangle past the box's right edge ends the row, as the rest lie further
					// right.
					if (bounds.left > br_x)
						break;
					Point center = t.getCenter();
					double distance = GeometryUtil.distanceToSegment(lp_x, lp_y, cp_x, cp_y, center.x, center.y);
					if (distance > reach) {
						continue;
					}

					cavas.save();

					// Fill is the original pixel under the triangle's centre.
					int pixColor = originalPixels[(int) center.y * width + (int) center.x];
					paint.setColor(pixColor);
					Path path = new Path();
					path.moveTo(t.getFirstVertex().x, t.getFirstVertex().y);
					path.lineTo(t.getSecondVertex().x, t.getSecondVertex().y);
					path.lineTo(t.getThirdVertex().x, t.getThirdVertex().y);
					path.close();
					cavas.drawPath(path, paint);

					cavas.restore();
				}
			}
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.getPixels(mosaicPixels, 0, this.width, 0, 0, this.width, this.height);
		}
	}

	private void paintHexagons(Point lastPoint, Point currentPoint) {
		float lp_x = lastPoint.x;
		float lp_y = lastPoint.y;
		float cp_x = currentPoint.x;
		float cp_y = currentPoint.y;

		int reach = (initialBlockSize / 2) * (strength - 1) < initialBlockSize / 2 ? initialBlockSize / 2
				: (initialBlockSize / 2) * (strength - 1);

		if (bitmap == null || bitmap.isRecycled()) {
			return;
		} else {
			Canvas cavas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Path path = new Path();
			int index;
			// Cells are reached through row * hexColumns + col, clamped to the last cell because
			// later rows can hold fewer cells than row 0.
			for (int row = 0; row < hexRowCount; row++) {
				for (int col = 0; col < hexColumns; col++) {
					index = row * hexColumns + col;
					int clampedIndex = Math.min(index, hexagons.size() - 1);
					MosaicCell hexagon = hexagons.get(clampedIndex);

					double currentPointDistance = GeometryUtil.distanceToSegment(lp_x, lp_y, cp_x, cp_y,
							hexagon.getX(), hexagon.getY());

					if (currentPointDistance > reach) {
						continue;
					}

					cavas.save();
					// After translating to the centre, six vertices at 0 to 300 degrees in
					// 60-degree steps and radius size trace a hexagon with flat top and bottom;
					// e.g. size 16 puts the second vertex at (8, 13.86).
					cavas.translate(hexagon.getX(), hexagon.getY());
					paint.setColor(hexagon.getColor());
					for (int i = 0; i < 6; i++) {
						float x = (hexagon.getSize() * cosDeg(i * 60));
						float y = (hexagon.getSize() * sinDeg(i * 60));
						if (i == 0)
							path.moveTo(x, y);
						else {
							path.lineTo(x, y);
						}
					}
					path.close();
					cavas.drawPath(path, paint);
					cavas.restore();
				}
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.getPixels(mosaicPixels, 0, this.width, 0, 0, this.width, this.height);
			}
		}
	}

	private void paintFigures(Point lastPoint, Point currentPoint) {
		float lp_x = lastPoint.x;
		float lp_y = lastPoint.y;
		float cp_x = currentPoint.x;
		float cp_y = currentPoint.y;

		int reach = (initialBlockSize / 2) * (strength - 1) < initialBlockSize / 2 ? initialBlockSize / 2
				: (initialBlockSize / 2) * (strength - 1);

		if (bitmap == null || bitmap.isRecycled()) {
			return;
		} else {
			Canvas cavas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Path path = new Path();
			int index;
			for (int row = 0; row < this.figureRows; row++) {
				for (int col = 0; col < this.figureColumns; col++) {
					index = row * this.figureColumns + col;
					int clampedIndex = Math.min(index, figures.size() - 1);
					MosaicCell figure = figures.get(clampedIndex);
					double currentPointDistance = GeometryUtil.distanceToSegment(lp_x, lp_y, cp_x, cp_y,
							figure.getX(), figure.getY());
					if (currentPointDistance > reach) {
						continue;
					}
					cavas.save();
					cavas.translate(figure.getX(), figure.getY());
					paint.setColor(figure.getColor());

					int faceDepth = figure.getSize();
					// The path runs through (d, 0), (0, d), (-d/2, d/2), the centre, (-d/2, -d/2)
					// and (0, -d), where d is the cell size; e.g. d 24 gives (24, 0), (0, 24),
					// (-12, 12), (0, 0), (-12, -12), (0, -24).
					for (int i = 0; i < 13; i++) {
						if (i == 0) {
							path.moveTo(faceDepth, 0);
						} else if (i == 1) {
							path.lineTo(0, faceDepth);
						} else if (i == 2) {
							path.lineTo(-faceDepth / 2, faceDepth / 2);
						} else if (i == 3) {
							path.lineTo(0, 0);
						} else if (i == 4) {
							path.lineTo(-faceDepth / 2, -faceDepth / 2);
						} else if (i == 5) {
							path.lineTo(0, -faceDepth);
						}
					}
					path.close();
					cavas.drawPath(path, paint);
					cavas.restore();
				}
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.getPixels(mosaicPixels, 0, this.width, 0, 0, this.width, this.height);
			}
		}
	}

	private void paintRhombi(Point lastPoint, Point currentPoint) {
		float lp_x = lastPoint.x;
		float lp_y = lastPoint.y;
		float cp_x = currentPoint.x;
		float cp_y = currentPoint.y;

		int reach = (initialBlockSize / 2) * (strength - 1) < initialBlockSize / 2 ? initialBlockSize / 2
				: (initialBlockSize / 2) * (strength - 1);

		if (bitmap == null || bitmap.isRecycled()) {
			return;
		} else {
			Canvas cavas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Path path = new Path();
			int index;
			for (int row = 0; row < this.rhombusRows; row++) {
				for (int col = 0; col < this.rhombusColumns; col++) {
					index = row * this.rhombusColumns + col;
					int clampedIndex = Math.min(index, rhombi.size() - 1);
					MosaicCell rhombus = rhombi.get(clampedIndex);
					double currentPointDistance = GeometryUtil.distanceToSegment(lp_x, lp_y, cp_x, cp_y,
							rhombus.getX(), rhombus.getY());
					if (currentPointDistance > reach) {
						continue;
					}
					cavas.save();
					cavas.translate(rhombus.getX(), rhombus.getY());
					paint.setColor(rhombus.getColor());

					// Vertices at 0, 90, 180 and 270 degrees and radius size form a diamond two
					// sizes wide and two sizes tall around the centre.
					for (int i = 0; i < 4; i++) {
						float x = (rhombus.getSize() * cosDeg(i * 90));
						float y = (rhombus.getSize() * sinDeg(i * 90));
						if (i == 0)
							path.moveTo(x, y);
						else {
							path.lineTo(x, y);
						}
					}
					path.close();
					cavas.drawPath(path, paint);
					cavas.restore();
				}
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.getPixels(mosaicPixels, 0, this.width, 0, 0, this.width, this.height);
			}
		}
	}

	private void paintBrush(boolean small, Point lastPoint, Point currentPoint) {
		float lp_x = lastPoint.x;
		float lp_y = lastPoint.y;
		float cp_x = currentPoint.x;
		float cp_y = currentPoint.y;
		// Reach and block range follow the paintBlocks rule, with reach from initialBlockSize.
		int reach = (initialBlockSize / 2) * (strength - 1) < initialBlockSize / 2 ? initialBlockSize / 2
				: (initialBlockSize / 2) * (strength - 1);
		float tl_x = Math.min(lp_x, cp_x);
		float br_x = Math.max(lp_x, cp_x);
		tl_x = (tl_x - reach) < 0 ? 0 : (tl_x - reach);
		br_x = (br_x + reach) > (this.width - 1) ? this.width - 1 : (br_x + reach);
		int firstCol = (int) tl_x / blockSize;
		int lastCol = (int) br_x / blockSize;
		float tl_y = Math.min(lp_y, cp_y);
		float br_y = Math.max(lp_y, cp_y);
		tl_y = (tl_y - reach) < 0 ? 0 : (tl_y - reach);
		br_y = (br_y + reach) > (this.height - 1) ? this.height - 1 : (br_y + reach);
		int firstRow = (int) tl_y / blockSize;
		int lastRow = (int) br_y / blockSize;

		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}

		Canvas cavas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2F);

		int maxX = this.width - 1;
		int maxY = this.height - 1;

		float xs = cp_x - lp_x;
		float ys = cp_y - lp_y;
		// paintStroke has already dropped moves under 10 on both axes; a move whose larger axis is
		// exactly 10 also paints nothing here.
		if (Math.abs(xs) > 10 || Math.abs(ys) > 10) {
			// 按笔画方向计算笔刷的旋转角度
			double strokeLength = Math.sqrt(xs * xs + ys * ys);
			// asin gives the angle from the horizontal in -90 to 90 degrees with y pointing down;
			// e.g. xs 10 and ys 10 give 45.
			float exactAngle = (float) (180 * (Math.asin(ys / strokeLength) / Math.PI));
			int arg = Math.round(exactAngle);
			// e.g. xs -10 and ys 10 turn 45 into 180 - 45 = 135.
			if ((xs < 0 && ys > 0) || (xs < 0 && ys < 0)) {
				// 向左移动时镜像角度
				arg = 180 - arg;
			}

			int w = brushBitmap.getWidth() / 2;
			int h = brushBitmap.getHeight() / 2;

			// The colour is averaged over the block one right and one down from the box's top-left
			// block, or over the last block where the box reaches the image's edge.
			int posX = Math.min(firstCol + 1, gridCols - 1) * blockSize;
			int posY = Math.min(firstRow + 1, gridRows - 1) * blockSize;
			int brushColor = averageColor(originalPixels, posX, posY, blockSize, maxX, maxY);
			// tintBitmap returns a new bitmap, and rotateBitmap recycles the bitmap it is given
			// when it makes another, so only the tinted copy is freed and brushBitmap stays usable
			// for later strokes.
			Bitmap tinted = tintBitmap(brushBitmap, brushColor);
			Bitmap brush = rotateBitmap(tinted, arg);
			
			// Four stamps start from the top-left corner of the box's first block: order 0 as is,
			// the other three moved by random amounts.
			drawBrushTile(cavas, brush, firstCol * blockSize, firstRow * blockSize, 0);
			drawBrushTile(cavas, brush, firstCol * blockSize, firstRow * blockSize, 1);
			drawBrushTile(cavas, brush, firstCol * blockSize, firstRow * blockSize, 2);
			drawBrushTile(cavas, brush, firstCol * blockSize, firstRow * blockSize, 3);
			// The stamps are taken into mosaicPixels, and the blocks are filled over them.
			bitmap.getPixels(mosaicPixels, 0, this.width, 0, 0, this.width, this.height);
			
			// Touched blocks are then filled with their block colour over the stamps, as in the
			// square mosaic.
			for (int by = firstRow; by <= lastRow; by++) {
				for (int bx = firstCol; bx <= lastCol; bx++) {
					int maxi = Math.min((by + 1) * blockSize, this.height);
					int maxj = Math.min((bx + 1) * blockSize, this.width);
					int blockCenterX = bx * blockSize + blockSize / 2;
					int blockCenterY = by * blockSize + blockSize / 2;
					double currentPointDistance = GeometryUtil.distanceToSegment(lp_x, lp_y, cp_x, cp_y, blockCenterX, blockCenterY);
					if (currentPointDistance < reach) {
						for (int i = by * blockSize; i < maxi; i++) {
							for (int j = bx * blockSize; j < maxj; j++) {
								mosaicPixels[i * this.width + j] = blockColors[by * gridCols + bx];
							}
						}
					}
				}
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.setPixels(mosaicPixels, 0, this.width, 0, 0, this.width, this.height);
			}
		}
	}
	
	/** 画笔散点生成器 */
	private void drawBrushTile(Canvas cavas, Bitmap brush, int posX, int posY, int order) {
		// Orders 1, 2 and 3 move the stamp right and up, left and down, and right and down by
		// random amounts below the unscaled brush's width and height.
		if (brush == null || brush.isRecycled()) {
			return;
		}
		if (order == 1) {
			posX += random.nextInt(brushBitmap.getWidth());
			posY -= random.nextInt(brushBitmap.getHeight());
		} else if (order == 2) {
			posX -= random.nextInt(brushBitmap.getWidth());
			posY += random.nextInt(brushBitmap.getHeight());
		} else if (order == 3) {
			posX += random.nextInt(brushBitmap.getWidth());
			posY += random.nextInt(brushBitmap.getHeight());
		}
		
		cavas.drawBitmap(brush, posX, posY, null);
	}

	private void eraseStroke(Point lastTouchedPoint, Point currentTouchedPoint) {
		// 在笔画范围内恢复原图像素
		float lp_x = lastTouchedPoint.x;
		float lp_y = lastTouchedPoint.y;
		float cp_x = currentTouchedPoint.x;
		float cp_y = currentTouchedPoint.y;
		float tl_x = Math.min(lp_x, cp_x);
		float br_x = Math.max(lp_x, cp_x);
		float tl_y = Math.min(lp_y, cp_y);
		float br_y = Math.max(lp_y, cp_y);
		// Erasing uses its own reach of strength * 8 pixels, e.g. 24 at strength 3, independent of
		// block size.
		int reach = strength * 8;
		tl_x = (tl_x - reach) < 0 ? 0 : (tl_x - reach);
		// These bounds are exclusive and clamped to width and height, so the loops stop at the
		// last column and row.
		br_x = (br_x + reach) > this.width ? this.width : (br_x + reach);
		tl_y = (tl_y - reach) < 0 ? 0 : (tl_y - reach);
		br_y = (br_y + reach) > this.height ? this.height : (br_y + reach);
		for (int y = (int) tl_y; y < br_y; y++) {
			for (int x = (int) tl_x; x < br_x; x++) {
				// Pixels within reach get their original colour back in mosaicPixels, so the
				// overlay shows the photo's own pixels there rather than turning transparent.
				double currentPointDistance = GeometryUtil.distanceToSegment(lp_x, lp_y, cp_x, cp_y, x, y);
				if (currentPointDistance > reach) {
					continue;
				}
				int offset = y * this.width + x;
				mosaicPixels[offset] = originalPixels[y * this.width + x];
			}
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.setPixels(mosaicPixels, 0, this.width, 0, 0, this.width, this.height);
		}
	}

	/**
	 * Side of the square grid blocks and of the triangles, in pixels.
	 */
	private int blockSize;
	private int rowHeight;
	/**
	 * Size of the blockColors grid, set by computeBlockColors.
	 */
	private int gridRows;
	private int gridCols;

	private int baseBlockSize;
	private int initialBlockSize;
	/**
	 * Fills the cell lists; paintStroke joins it before any painter reads them.
	 */
	private Thread shapeBuilder;

	Context context;
	private int width = 0, height = 0;
	private Bitmap bitmap;
	/**
	 * Photo pixels row-major with stride width; only read after setup.
	 */
	private int[] originalPixels;
	/**
	 * Working copy of the overlay in the same layout; each painter ends with it equal to bitmap.
	 */
	private int[] mosaicPixels;
	/**
	 * Average colour of each grid block, indexed row * gridCols + col.
	 */
	private int[] blockColors;
	/**
	 * 2 to 5, set by setStrength; scales reach in every painter.
	 */
	private int strength;
	private MosaicKind shape;
	private Random random;

	/**
	 * Stamp image decoded by setOption for brush kinds.
	 */
	private Bitmap brushBitmap;
	/**
	 * Scale factor applied to the stamp before rotation.
	 */
	private float brushScale;

	/**
	 * Each pixel that is not fully zero takes the tint's red, green and blue but keeps its own
	 * alpha, so the stamp's shape and soft edges stay; zero pixels stay transparent. The result is
	 * a new ARGB_8888 bitmap and the input is unchanged.
	 */
	public static final Bitmap tintBitmap(Bitmap inBitmap, int tintColor) {
		if (inBitmap == null || inBitmap.isRecycled()) {
			return null;
		}
		int width = inBitmap.getWidth();
		int height = inBitmap.getHeight();
		int[] pixels = new int[width * height];

		int green = Color.green(tintColor);
		int blue = Color.blue(tintColor);
		int red = Color.red(tintColor);

		int index = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int color = inBitmap.getPixel(x, y);
				if (color != 0) {
					int alpha = Color.alpha(color);
					color = Color.argb(alpha, red, green, blue);
				}
				pixels[index] = color;
				index++;
			}
		}

		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * The matrix scales by brushScale first, then rotates; if createBitmap hands back the same
	 * object it is returned as is, otherwise the input is recycled, so callers must not reuse the
	 * bitmap they passed in.
	 */
	private synchronized Bitmap rotateBitmap(Bitmap bitmap, float rotateDegree) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix mtx = new Matrix();
		mtx.setRotate(rotateDegree);
		mtx.preScale(brushScale, brushScale);
		Bitmap rotatedBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
		if (rotatedBmp.equals(bitmap)) {
			return rotatedBmp;
		} else {
			bitmap.recycle();
			return rotatedBmp;
		}
	}
}
