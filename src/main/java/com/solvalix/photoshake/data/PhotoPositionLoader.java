/*
 * Loads photo-layout templates from the XML files in the "free" and "model" asset folders and
 * groups them by how many photos each holds. Free templates give one rotated rectangle per cell,
 * converted from dip to pixels for the current display. Model templates give one or more typed
 * point paths per cell, kept as raw floats. Results are held in one shared instance: the free map
 * is built only once, while the model map is rebuilt on every reloadModelPosData call.
 */
package com.solvalix.photoshake.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PointF;
import android.graphics.RectF;

import com.solvalix.photoshake.util.SHXmlUtility;
import com.github.droidfu.support.DisplaySupport;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PhotoPositionLoader {

	private static PhotoPositionLoader instance = null;
	private static Object lock = new Object();

	public static final PhotoPositionLoader getInstance() {
		if (instance != null) {
			return instance;
		}

		synchronized (lock) {
			if (instance != null) {
				return instance;
			}

			instance = new PhotoPositionLoader();
		}

		return instance;
	}

	/**
	 * Both maps are keyed by a template's photo count and list every template with that count, in
	 * asset listing order.
	 */
	private Map<Integer, List<FreePositionDO>> freePosData = null;
	private Map<Integer, List<ModelPositionDO>> modelPosData = null;

	/**
	 * Only does work while freePosData is null, so later calls return at once. The map is assigned
	 * before parsing, so an IOException partway through keeps the templates read so far and is not
	 * retried.
	 */
	public void reloadFreePosData(Context cxt) {
		if (freePosData == null) {
			freePosData = new HashMap<Integer, List<FreePositionDO>>();
			AssetManager assetManager = cxt.getAssets();
			try {
				int count = 0;
				for (String file : assetManager.list("free")) {
					String path = "free/" + file;
					InputStream in_s = assetManager.open(path);

					Document doc = SHXmlUtility.parseXml(in_s);
					if (doc != null) {

						FreePositionDO fp = new FreePositionDO();

						String id = SHXmlUtility.getXmlValue(doc,
								"freeTemplate/id");
						fp.setId(id);

						// A non-numeric photos value throws NumberFormatException, which is not
						// caught here and leaves the map partly filled.
						int photoCount = Integer.parseInt(SHXmlUtility
								.getXmlValue(doc, "freeTemplate/photos"));
						fp.setPhotoCount(photoCount);

						Element cells = SHXmlUtility.getXmlNode(doc,
								"freeTemplate/cells");
						NodeList cellList = cells.getElementsByTagName("cell");
						for (int i = 0; i < cellList.getLength(); i++) {
							Element cell = (Element) cellList.item(i);
							FreePositionDO.FreePosCell fpCell = new FreePositionDO.FreePosCell();

							double angle = Double.parseDouble(SHXmlUtility
									.getXmlValue(cell, "rotate"));
							fpCell.setAngle(angle);

							int left = Integer.parseInt(SHXmlUtility
									.getXmlValue(cell, "frame/originX"));
							int top = Integer.parseInt(SHXmlUtility
									.getXmlValue(cell, "frame/originY"));
							int width = Integer.parseInt(SHXmlUtility
									.getXmlValue(cell, "frame/sizeWidth"));
							int height = Integer.parseInt(SHXmlUtility
									.getXmlValue(cell, "frame/sizeHeight"));

							// XML gives origin and size, but RectF needs edges, so originX 10 with
							// sizeWidth 100 gives left 10 and right 110 before each edge goes
							// through dipToPx.
							int right = left + width;
							int bottom = top + height;

							RectF frame = new RectF(DisplaySupport.dipToPx(
									cxt, left), DisplaySupport.dipToPx(cxt,
									top), DisplaySupport.dipToPx(cxt, right),
									DisplaySupport.dipToPx(cxt, bottom));
							fpCell.setFrame(frame);

							fp.addCell(fpCell);

							count++;
						}

						// Creates the bucket for a photo count the first time it appears, then
						// appends the template to it.
						List<FreePositionDO> photoPos = freePosData.get(fp
								.getPhotoCount());
						if (photoPos == null) {
							photoPos = new ArrayList<FreePositionDO>();
							freePosData.put(fp.getPhotoCount(), photoPos);
						}
						photoPos.add(fp);
					}

					in_s.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the assets on the first call; the shared map itself is returned, so callers see and
	 * can change the cached data.
	 */
	public Map<Integer, List<FreePositionDO>> getFreePosData(Context cxt) {
		this.reloadFreePosData(cxt);
		return freePosData;
	}

	/**
	 * Loads the model templates once; call reloadModelPosData to rebuild them.
	 */
	public Map<Integer, List<ModelPositionDO>> getModelPosData(Context cxt) {
		if (modelPosData == null)
			this.reloadModelPosData(cxt);

		return modelPosData;
	}

	/**
	 * Clears and refills the existing map rather than replacing it, so callers holding the map
	 * from getModelPosData see the new contents.
	 */
	public void reloadModelPosData(Context cxt) {
		if (modelPosData == null)
			modelPosData = new HashMap<Integer, List<ModelPositionDO>>();
		else
			modelPosData.clear();
		AssetManager assetManager = cxt.getAssets();
		try {
			for (String file : assetManager.list("model")) {
				String path = "model/" + file;
				InputStream in_s = assetManager.open(path);

				Document doc = SHXmlUtility.parseXml(in_s);
				if (doc != null) {

					ModelPositionDO mp = new ModelPositionDO();

					String id = SHXmlUtility.getXmlValue(doc,
							"modelTemplate/id");
					mp.setId(id);

					int photoCount = Integer.parseInt(SHXmlUtility
							.getXmlValue(doc, "modelTemplate/photos"));
					mp.setPhotoCount(photoCount);

					// 获取模版Cell集合列表
					Element cells = SHXmlUtility.getXmlNode(doc,
							"modelTemplate/cells");
					NodeList cellList = cells.getElementsByTagName("cell");
					for (int i = 0; i < cellList.getLength(); i++) {
						// 将每一个Cell与Path结合

						Element cell = (Element) cellList.item(i);
						ModelPositionDO.ModelPosCell mpCell = new ModelPositionDO.ModelPosCell();

						// Paths are looked up under each cell and points under each path, so a
						// cell can carry several paths, each with its own type string and point
						// list.
						Element paths = SHXmlUtility.getXmlNode(cell,
								"cell/paths");
						NodeList pathList = paths.getElementsByTagName("path");
						for (int j = 0; j < pathList.getLength(); j++) {
							Element pathInfo = (Element) pathList.item(j);

							// 将Path数据与Cell相关联

							ModelPositionDO.ModelPosCell.ModelPosCellPath pathXml = new ModelPositionDO.ModelPosCell.ModelPosCellPath();
							String type = SHXmlUtility.getXmlValue(pathInfo,
									"path/type");
							pathXml.setType(type);

							Element points = SHXmlUtility.getXmlNode(pathInfo,
									"path/points");
							NodeList pointList = points
									.getElementsByTagName("point");

							for (int k = 0; k < pointList.getLength(); k++) {

								Element point = (Element) pointList.item(k);

								// Point coordinates are stored exactly as parsed and, unlike free
								// cells, are not converted from dip.
								float x = Float.parseFloat(SHXmlUtility
										.getXmlValue(point, "point/x"));
								float y = Float.parseFloat(SHXmlUtility
										.getXmlValue(point, "point/y"));

								PointF p = new PointF(x, y);

								pathXml.addPoint(p);
							}
							mpCell.addPath(pathXml);
						}

						mp.addCell(mpCell);
					}

					List<ModelPositionDO> photoPos = modelPosData.get(mp
							.getPhotoCount());
					if (photoPos == null) {
						photoPos = new ArrayList<ModelPositionDO>();
						modelPosData.put(mp.getPhotoCount(), photoPos);
					}
					photoPos.add(mp);
				}

				in_s.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
