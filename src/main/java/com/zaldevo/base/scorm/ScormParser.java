/*
 * Downloads a course's imsmanifest.xml and uses parseManifest to list its sub-directories. One of
 * them is chosen, its presentation is downloaded, and parsePresentation appends one selected
 * chapter node followed by one node per slide. saveStreamAndUpdateXml later writes such a list
 * into a chapter/section XML file, and parseCourseList reads that format back. Both ends map node
 * fields the same way: id is the video URL, name the screen URL, code the display title, title the
 * sequence id, icon the time string, position milliseconds and link the thumbnail. Parsing methods
 * report failure through a returned message, null, an empty list or a caught exception.
 */
package com.zaldevo.base.scorm;

import android.text.TextUtils;

import com.zaldevo.base.log.Logger;
import com.zaldevo.base.model.CategoryNode;
import com.zaldevo.imooc.logic.config.AppConstants;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.utils.QueryUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * Turns a SCORM package (imsmanifest.xml plus jalnorioPresentation.xml files) into flat CategoryNode
 * lists. It also saves those lists as chapter/section XML and reloads them.
 */
public class ScormParser {

	/**
	 * parseCourse strips this name from both the URL and the local path to get their base
	 * directories.
	 */
	private final static String	MANIFEST_NAME	= "imsmanifest.xml";
	private final static String	PRESENTATION	= "jalnorioPresentation.xml";

	// Reader with external entities and external DTDs disabled
	private static SAXReader createReader() {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// A parser that rejects a feature only prints the exception, and the reader is still
			// returned.
			e.printStackTrace();
		}
		return reader;
	}

	/**
	 * Returns null on success, or a user-facing error message. With more than one sub-directory,
	 * one is parsed only when the reshaped launch matches an entry. With no match the result is
	 * null and nothing is added to list.
	 */
	public static String parseCourse(CourseSection courseSection, String xmlurl, List<CategoryNode> list) {
		String path = ResourceDownloader.downloadScorm(courseSection.getId(), xmlurl, AppConstants.DOWNLOAD_DIR);
		List<String> subfiles = parseManifest(path);
		xmlurl = xmlurl.replace(MANIFEST_NAME, "");
		String data_path = path.replace(MANIFEST_NAME, "");
		String error = null;
		if (subfiles == null || subfiles.size() == 0) {
			error = "课件解析出错";
		} else if (subfiles.size() == 1) {
			String subfile = subfiles.get(0);
			error = parseSubPresentation(subfile, xmlurl, data_path, list);
		} else {
			String launch = courseSection.getLaunch();
			String learnspace = "learnspace";
			// With ".../learnspace/c1/" as xmlurl, xmlurl_pfx is "/c1/", and a launch of
			// "/c1/abc/index.html" becomes "abc/index.html". Without "learnspace", indexOf is -1
			// and substring starts at 9.
			int indexOf = xmlurl.indexOf(learnspace);
			String xmlurl_pfx = xmlurl.substring(indexOf + learnspace.length());
			if (launch != null && launch.contains(xmlurl_pfx)) {
				launch = launch.substring(xmlurl_pfx.length());
			}
			if (launch != null) {
				// Reshapes launch the same way as the href rewrite in parseManifest so contains()
				// can match. For example, "abc/index.html" becomes "abc//JalnorioFlash/Data/".
				if (launch.indexOf("/") > 0) {
					launch = launch.substring(0, launch.indexOf("/") + 1) + "/JalnorioFlash/Data/";
				}
			}
			if (subfiles.contains(launch)) {
				error = parseSubPresentation(launch, xmlurl, data_path, list);
			}
		}
		return error;
	}

	/**
	 * path is the sub-directory name, so "abc//JalnorioFlash/Data/" gives "abc". The presentation is
	 * saved directly in data_path.
	 */
	private static String parseSubPresentation(String subfile, String xmlurl, String data_path, List<CategoryNode> list) {
		String path = subfile.replace("/JalnorioFlash/Data/", "").replace("/", "");
		String file = xmlurl + subfile + PRESENTATION;
		file = ResourceDownloader.downloadScorm(null, file, data_path);
		// pfx, for example "abc", becomes the prefix of every node title and the path segment for
		// media URLs.
		String error = parsePresentation(xmlurl, file, path, list);
		return error;
	}

	/**
	 * Looks at the first child of the first root child that has children. It returns "1" when that
	 * element lacks thumbImage and "0" when it has one. It returns "2" when no such element exists
	 * or the file cannot be read.
	 */
	public static String getPresentationType(File file) {
		try {
			SAXReader reader = createReader();
			Document read = reader.read(file);
			Element rootElement = read.getRootElement();
			List<Element> l = rootElement.elements();
			for (Element element : l) {
				List<Element> elements = element.elements();
				if (elements.isEmpty())
					continue;
				Element element2 = elements.get(0);
				Attribute attribute = element2.attribute("thumbImage");
				return attribute == null ? "1" : "0";
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return "2"; // 未知
	}

	/**
	 * Returns null on success. A missing video or screen value returns an error before anything is
	 * added to list. A missing slides element throws NullPointerException after the chapter node
	 * has been added.
	 */
	public static String parsePresentation(String xmlurl, String file, String pfx, List<CategoryNode> list) {
		String ret = null;
		SAXReader reader = createReader();
		Document read = null;
		try {
			read = reader.read(new File(file));
		} catch (DocumentException e1) {
			e1.printStackTrace();
			return "课件解析出错";
		}
		Element rootElement = read.getRootElement();
		// For xmlurl ".../" and pfx "abc", media paths resolve against ".../abc/JalnorioFlash/".
		String data_path = xmlurl + pfx + "/" + "JalnorioFlash" + "/";
		// If properties is absent, findChild returns null and every getChildText below yields
		// null, so the video check fails.
		Element properties = findChild("properties", rootElement);

		CategoryNode firstNode = new CategoryNode();
		firstNode.setSelected(true);
		String videoUrl = getChildText("video", properties);
		// Values ending in ".json" are kept verbatim. Others are resolved against this
		// presentation's JalnorioFlash directory.
		if (videoUrl != null && videoUrl.endsWith(".json")) {
			firstNode.setId(videoUrl);
		} else {
			if (videoUrl != null) {
				firstNode.setId(QueryUtils.toUrl(data_path + videoUrl));
			} else {
				Logger.debug("downloadScorm", "videoUrl is null");
				return "解析课件出错，视频地址不存在";
			}
		}
		String screentUrl = getChildText("screen", properties);
		if (screentUrl != null && screentUrl.endsWith(".json")) {
			firstNode.setName(screentUrl);
		} else {
			if (screentUrl != null) {
				firstNode.setName(QueryUtils.toUrl(data_path + screentUrl));
			} else {
				Logger.debug("downloadScorm", "screentUrl is null");
				return "解析课件出错，视频地址2不存在";
			}
		}
		Logger.debug("downloadScorm", "screenUrl:" + firstNode.getName());
		Logger.debug("downloadScorm", "videoUrl:" + firstNode.getId());
		firstNode.setCode(getChildText("presentationtitle", properties));
		firstNode.setTitle(pfx + "0");
		firstNode.setCount(0);
		int position = 0;
		list.add(firstNode);
		Element slidesRoot = findChild("slides", rootElement);
		List<Element> elements = slidesRoot.elements();
		// Slide titles run pfx+"1", pfx+"2", and so on. A slide's time is its duration; its position
		// is where it starts (the durations of the slides before it).
		int seq = 1;
		for (Element element : elements) {
			if (element.getName().equals("slide")) {
				CategoryNode node = new CategoryNode();
				node.setSelected(false);
				String time = getChildText("time", element);
				int ps = ResourceDownloader.parseDurationToMillis(time);
				// Worked example: slide times "0:00:10" and "0:00:05" give start positions 0 and
				// 10000. The chapter's position ends as 15000, the total.
				position += ps;
				node.setPosition(position - ps);
				// The raw time string is kept for display, while position holds milliseconds.
				node.setIcon(time);
				node.setTitle(pfx + seq);
				seq++;
				node.setParent(firstNode);
				String slideimage = getChildText("slideimage", element);
				if (!TextUtils.isEmpty(slideimage)) {
					// A link is set only when the image name contains ".jpg" or ".png"; otherwise
					// link stays unset.
					if (slideimage.contains(".jpg") || slideimage.contains(".png")) {
						node.setLink(QueryUtils.toUrl(data_path + slideimage));
					}
				}
				node.setCount(0);
				String hidden = getChildText("hidden", element);
				// Hidden slides keep a null code, and saveStreamAndUpdateXml then writes them
				// without a title attribute.
				if (!"true".equals(hidden)) {
					String title = getChildText("title", element);
					node.setCode(title);
				}
				list.add(node);
			}
		}
		firstNode.setPosition(position);
		return ret;
	}

	/**
	 * Returns the rewritten hrefs in the order the organization items reference them. It returns
	 * null when the XML cannot be read and an empty list when no identifierref matches a resource.
	 * A missing organizations or resources element throws NullPointerException out of the method.
	 */
	public static List<String> parseManifest(String path) {
		SAXReader reader = createReader();
		Document read = null;
		try {
			read = reader.read(new File(path));
		} catch (DocumentException e1) {
			e1.printStackTrace();
			return null;
		}
		Element rootElement = read.getRootElement();

		// parse organization
		Element organization = findChild("organizations", rootElement);
		organization = findChild("organization", organization);
		List<Element> list = organization.elements();
		List<String> list_idref = new ArrayList<String>();
		for (Element element : list) {
			if (element.getName().equals("item")) {
				Attribute idref = element.attribute("identifierref");
				if (idref == null) {
					continue;
				}
				String attr = idref.getText();
				list_idref.add(attr);
			}
		}
		// parse resources
		Element resources = findChild("resources", rootElement);
		List<Element> resource_list = resources.elements();
		Map<String, String> map_href = new HashMap<String, String>();
		for (Element resource : resource_list) {
			// Resources with neither the plain nor the prefixed scormtype attribute are skipped.
			Attribute attribute = resource.attribute("scormtype");
			if (attribute == null) {
				attribute = resource.attribute("adlcp:scormtype");
			}
			if (attribute != null) {
				String scortype = attribute.getText();
				if (resource.getName().equals("resource")) {
					String identifier = resource.attribute("identifier").getText();
					String href = resource.attribute("href").getText();
					// 对href修改
					href = href.substring(0, href.indexOf("/") + 1) + "/JalnorioFlash/Data/";
					// A repeated identifier keeps the last href.
					map_href.put(identifier, href);
				}
			}
		}
		List<String> subfiles = new ArrayList<String>();
		for (String string : list_idref) {
			String subfile = map_href.get(string);
			// References without a matching resource are dropped, and repeated references stay
			// repeated.
			if (!TextUtils.isEmpty(subfile)) {
				subfiles.add(subfile);
			}
		}
		if (subfiles == null || subfiles.size() == 0) {
			Logger.debug("parseImsmanifest", "identifierref节点上下不对应");
		}
		return subfiles;
	}

	/**
	 * Returns the first direct child whose name equals l_name. It returns null for null arguments
	 * or no match, which lets callers chain lookups.
	 */
	public static Element findChild(String l_name, Element parent_node) {
		if (l_name == null || parent_node == null)
			return null;
		List<Element> elements = parent_node.elements();
		for (Element element : elements) {
			if (l_name.equals(element.getName())) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Returns null, after logging, when the child is missing, so callers must test for null.
	 */
	private static String getChildText(String name, Element element) {
		String text = null;
		try {
			Element child = findChild(name, element);// properties ->video
			if (child == null) {
				Logger.debug("downloadScorm", name + " is not exists");
			} else {
				text = child.getText();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return text;
	}

	/**
	 * Each root child is read as a chapter and its children as sections. A chapter whose video or
	 * screen URL contains "null?loginType=" clears the whole list and stops. A missing required
	 * attribute throws, and the outer catch leaves the nodes added so far in place.
	 */
	public static void parseCourseList(File file, List<CategoryNode> list) {
		try {
			SAXReader reader = createReader();
			Document read = reader.read(file);
			Element root = read.getRootElement();
			List<Element> elements = root.elements();
			for (Element chapter : elements) {
				CategoryNode chapterNode = new CategoryNode();
				chapterNode.setTitle(chapter.attribute("id").getText());
				chapterNode.setCode(chapter.attribute("title").getText());
				String videoUrl = chapter.attribute("videoUrl").getText();
				if (videoUrl != null && !videoUrl.contains("null?loginType=")) {
					chapterNode.setId(videoUrl);
				} else {
					list.clear();
					Logger.debug("downloadScorm", "model videoUrl is null");
					return;
				}
				String screenUrl = chapter.attribute("screenUrl").getText();
				if (screenUrl != null && !screenUrl.contains("null?loginType=")) {
					chapterNode.setName(screenUrl);
				} else {
					list.clear();
					Logger.debug("downloadScorm", "model videoUrl is null");
					return;
				}
				Logger.debug("downloadScorm", "model videoUrl:" + chapterNode.getId());
				Logger.debug("downloadScorm", "model screenUrl:" + chapterNode.getName());
				chapterNode.setIcon(chapter.attribute("strTime") == null ? "" : chapter.attribute("strTime").getText());
				chapterNode.setPosition(Integer.valueOf(chapter.attribute("time").getText()));
				chapterNode.setSelected(true);
				chapterNode.setCount(0);
				list.add(chapterNode);
				// The for-each loop already holds the outer list's iterator, so reassigning
				// elements does not affect the outer loop.
				elements = chapter.elements();
				for (Element section : elements) {
					CategoryNode sectionNode = new CategoryNode();
					sectionNode.setTitle(section.attribute("id").getText());
					sectionNode.setCode(section.attribute("title") == null ? null : section.attribute("title").getText());
					sectionNode.setLink(section.attribute("thumbImage") == null ? null : section.attribute("thumbImage").getText());
					// Section URLs are the chapter's, as written by saveStreamAndUpdateXml.
					sectionNode.setId(section.attribute("videoUrl").getText());
					sectionNode.setName(section.attribute("screenUrl").getText());
					sectionNode.setIcon(section.attribute("strTime") == null ? "" : section.attribute("strTime").getText());
					sectionNode.setPosition(Integer.valueOf(section.attribute("time").getText()));
					sectionNode.setParent(chapterNode);
					sectionNode.setCount(0);
					list.add(sectionNode);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Copies the stream into path, then re-reads it as XML and appends the list to its root before
	 * rewriting it pretty-printed. With a null or empty list, nothing is written.
	 */
	public static void saveStreamAndUpdateXml(String path, List<CategoryNode> list_model, InputStream stream) {

		if (list_model != null && list_model.size() > 0) {
			File file = new File(path);
			// Same trick as in downloadScorm: mkdirs makes path a directory, and delete removes it
			// or the old file so the stream can be written there.
			file.mkdirs();
			if (file.exists()) {
				file.delete();
			}
			OutputStream out = null;
			try {
				// 保存
				int length = -1;
				byte[] buffer = new byte[1024];
				out = new FileOutputStream(file);
				while ((length = stream.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				// The return still runs the finally block, which closes both streams, and the
				// update step is skipped.
				return;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				try {
					stream.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
			// update
			try {
				Document read = createReader().read(new File(path));
				Element rootElement = read.getRootElement();
				Element chapter_e = null;
				for (CategoryNode node : list_model) {
					// The list must begin with a selected node. A section before any chapter hits
					// a null chapter_e, and the caught exception leaves the file as the copied
					// stream.
					if (node.isSelected()) {
						chapter_e = rootElement.addElement("chapter");
						chapter_e.addAttribute("id", node.getTitle());
						chapter_e.addAttribute("videoUrl", node.getId());
						chapter_e.addAttribute("screenUrl", node.getName());
						// For chapters, time is the total duration; for sections, it is the start
						// offset, both in milliseconds.
						chapter_e.addAttribute("time", "" + node.getPosition());
						chapter_e.addAttribute("strTime", node.getIcon());
						chapter_e.addAttribute("title", node.getCode());
					} else {
						Element section_e = chapter_e.addElement("section");
						section_e.addAttribute("strTime", node.getIcon());
						section_e.addAttribute("id", node.getTitle());
						section_e.addAttribute("videoUrl", node.getParent().getId());
						section_e.addAttribute("screenUrl", node.getParent().getName());
						section_e.addAttribute("time", "" + node.getPosition());
						section_e.addAttribute("thumbImage", node.getLink());
						if (node.getCode() != null) {
							section_e.addAttribute("title", node.getCode());
						}
					}
				}
				OutputFormat format = OutputFormat.createPrettyPrint();
				format.setEncoding("utf-8");
				FileWriter fileWriter = new FileWriter(path);
				try {
					XMLWriter writer = new XMLWriter(fileWriter, format);
					writer.write(read);
					writer.close();
				} finally {
					fileWriter.close();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
