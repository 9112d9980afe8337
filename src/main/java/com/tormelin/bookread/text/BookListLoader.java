/*
 * Provides two static network helpers that report their outcome through a LoadResult whose status
 * starts as "fail". loadScaledCover downloads a cover image to a local path derived from the cover
 * URL, then decodes it and resizes it to the requested ImageSize when the dimensions differ.
 * parseBookList fetches an XML document and copies the trimmed text of its first code element into
 * status. Only when that status is "0" does it turn each item element into a BookItem in
 * result.list. Both methods need an available network and a non-empty input, otherwise they return
 * the untouched "fail" result.
 */
package com.tormelin.bookread.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tormelin.HttpRequestFactory;
import com.tormelin.bookshelf.BookshelfUtils;
import com.tormelin.common.ImageSize;
import com.tormelin.common.ResultMessage;
import com.tormelin.common.ResultMessage2;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.HttpResponse;
import com.tormelin.net.ResultCode;

import fileutil.FileUtils;
import storage.DigestUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BookListLoader
{

	
	/**
	 * Status becomes "0" as soon as the download reports OK_0, but bitmap is set only if the file
	 * at localpath decodes, so a caller can get "0" with a null bitmap; an exception keeps
	 * whatever was already set.
	 */
	public static LoadResult loadScaledCover(String coverImg, ImageSize imageSize)
	{
		LoadResult result = new LoadResult(0);
		result.status = "fail";
		try
		{
			if (com.tormelin.net.utils.NetworkUtil.isNetworkAvailable()
					&& !TextUtils.isEmpty(coverImg) && imageSize != null)
			{
				// The local name is the cover file name placed under /temp with a .jpg suffix.
				String coverName = "/temp/"
						+ BookshelfUtils.getCoverFileName(coverImg) + ".jpg";
				// 20971520L = 20 MB
				String localpath = DigestUtil.hashFile(coverName, 20971520L);
				// An empty local path skips the download entirely, so status stays "fail".
				if (!TextUtils.isEmpty(localpath))
				{
					String path = DigestUtil.hashFile(FileUtils.getDirectory(localpath),
							20971520L);
					HttpHelper.Builder builder = new HttpHelper().createBuilder();
					builder.responseClass = String.class;
					builder.url = coverImg;
					builder.savePath = path;
					builder.ignoreCache = true;
					HttpResponse response = builder.execute();
					// result2 stays null when execute returns no response, which keeps status
					// "fail"; any code other than OK_0 maps to result code -9 carrying the
					// response message.
					ResultMessage2 result2 = null;
					if (response != null)
					{
						if (ResultCode.OK_0.getCode() == response.code)
						{
							result2 = new ResultMessage(0);
						} else
						{
							result2 = new ResultMessage(-9);
							result2.errorMessage = response.message;
						}
					}
					if (result2 != null && result2.getResultCode() == 0)
					{
						result.status = "0";
						
						Bitmap bitmap = BitmapFactory.decodeFile(localpath);
						if (bitmap!=null)
						{
							// For example, a 300x400 file with imageSize 150x200 yields a new
							// filtered 150x200 bitmap, while an exact size match reuses the
							// decoded bitmap unchanged.
							if (bitmap.getWidth()!=imageSize.width || bitmap.getHeight()!=imageSize.height)
								result.bitmap = Bitmap.createScaledBitmap(bitmap, imageSize.width, imageSize.height, true);
							else
								result.bitmap = bitmap;
							
						}
					}
				} 
			} 
		} catch (Exception e)
		{
			e.getMessage();
		}
		return result;
	}

	
	/**
	 * result.list stays null unless the code element reads "0" and the document holds at least one
	 * item element.
	 */
	public static LoadResult parseBookList(String url) 
	{
		LoadResult result = new LoadResult(0);
		result.status = "fail";
		if (com.tormelin.net.utils.NetworkUtil.isNetworkAvailable()
				&& !TextUtils.isEmpty(url)) {
			HttpHelper.Builder builder = HttpRequestFactory.newBuilder(HttpHelper.Companion);
			builder.url = url;
			builder.ignoreCache = true;
			Document doc = builder.executeForDocument();
			if (doc != null) {
				NodeList childList;
				int len;
				int i;
				Node child;
				Element element = null;
				NodeList nodeList = doc.getElementsByTagName("code");
				// Without a code element, item(0) is null and status stays "fail".
				element = (Element) nodeList.item(0);
				childList = element == null ? null : element.getChildNodes();

				// <code>
				if (childList != null && childList.getLength() > 0) {
					// Only the first child node of code is read, and trimming means " 0 " still
					// counts as success; any other text becomes the returned status as is.
					Node node = childList.item(0);
					String value = node.getNodeValue();
					result.status = value.trim();
					if ("0".equals(result.status)) {
						NodeList itemList = doc.getElementsByTagName("item");
						if (itemList != null) {
							len = itemList.getLength();
							if (len > 0) {
								List<BookItem> totalList = new ArrayList<BookItem>();
								// Values are reset for each item, so a field that fails to parse stays null
								String bookid = null;
								String bookname = null;
								String category = null;
								String cover = null;
								String href = null;
								String author = null;
								String introduction = null;
								for (i = 0; i < len; i++) {
									child = itemList.item(i);
									if (child.getNodeType() == Node.ELEMENT_NODE) {
										element = (Element) child;
										bookid = bookname = category = cover = href = author = introduction = null;

										// Each field is read in its own try block, so a missing
										// tag (item(0) returning null) or an empty element nulls
										// only that field instead of dropping the whole item.
										try {
											nodeList = element
													.getElementsByTagName("bookid");
											node = nodeList.item(0);
											bookid = node.getChildNodes()
													.item(0).getNodeValue()
													.trim();
										} catch (Exception e) {
											e.getMessage();
										}
										try {
											nodeList = element
													.getElementsByTagName("bookname");
											node = nodeList.item(0);
											bookname = node.getChildNodes()
													.item(0).getNodeValue()
													.trim();
										} catch (Exception e) {
											e.getMessage();
										}
										try {
											nodeList = element
													.getElementsByTagName("restypecaption");
											node = nodeList.item(0);
											category = node.getChildNodes()
													.item(0).getNodeValue()
													.trim();
										} catch (Exception e) {
											e.getMessage();
										}
										try {
											nodeList = element
													.getElementsByTagName("imgurl");
											node = nodeList.item(0);
											cover = node.getChildNodes()
													.item(0).getNodeValue()
													.trim();
										} catch (Exception e) {
											e.getMessage();
										}
										// This joins the trimmed values of all child nodes, so
										// text split across several text or CDATA nodes is merged;
										// for example children "abc " and " def" give "abcdef".
										// Any failure while reading discards the partial string
										// and leaves the field null.
										try {
											nodeList = element
													.getElementsByTagName("ReadOnlineHref");
											node = nodeList.item(0);
											childList = node.getChildNodes();
											StringBuffer sb = new StringBuffer();
											for (int len_CDATA = 0; len_CDATA < childList
													.getLength(); len_CDATA++) {
												child = childList
														.item(len_CDATA);
												sb.append(child.getNodeValue()
														.trim());
											}
											href = sb.toString();
										} catch (Exception e) {
											e.getMessage();
										}

										try {
											nodeList = element
													.getElementsByTagName("author");
											node = nodeList.item(0);
											childList = node.getChildNodes();
											StringBuffer sb = new StringBuffer();
											for (int len_CDATA = 0; len_CDATA < childList
													.getLength(); len_CDATA++) {
												child = childList
														.item(len_CDATA);
												sb.append(child.getNodeValue()
														.trim());
											}
											author = sb.toString();
										} catch (Exception e) {
											e.getMessage();
										}

										try {
											nodeList = element
													.getElementsByTagName("introduction");
											node = nodeList.item(0);
											childList = node.getChildNodes();
											StringBuffer sb = new StringBuffer();
											for (int len_CDATA = 0; len_CDATA < childList
													.getLength(); len_CDATA++) {
												child = childList
														.item(len_CDATA);
												sb.append(child.getNodeValue()
														.trim());
											}
											introduction = sb.toString();
										} catch (Exception e) {
											e.getMessage();
										}

										// A missing tag leaves its field null.
										BookItem link = new BookItem(author, bookname, bookid, category, cover, href, introduction, 0);
										totalList.add(link);

									}
								}
								// This is assigned only when len > 0, so a "0" status with no item
								// elements still returns a null list.
								result.list = totalList;
							}

						}
					}
				}
			}
		}
		return result;
	}
	
}
