/*
 * Holds, in a Serializable object, the settings for opening or switching a chapter in the reader:
 * a path, a jump flag, auto-scroll and auto-play state, a chapter index, charge info and a
 * one-chapter step. Setting the charge info also overwrites the chapter index, so the order of
 * setter calls matters.
 */
package com.tormelin.bookread.text;

import com.tormelin.lib.netreader.NovelChargeInfo;

import java.io.Serializable;

public class OnlineHanderObject implements Serializable
{
	/**
	 * A fixed serial version keeps stored or passed instances readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1414126630815712320L;
	private String path = null;
	private String jumpFlag = null;
	private boolean isAutoScroll = false;
	private int autoPlayBookState = 0;
	private int chapterIndex;
	private NovelChargeInfo novelChargeInfo = null;
	/**
	 * 0 means no step; the setters set only 1 (next) or -1 (previous), and nothing here resets it
	 * to 0.
	 */
	private int jumpChapterIndexOffset = 0;
	private boolean isNeedAnim = false;

	public void setNovelChargeInfo(NovelChargeInfo novelChargeInfo)
	{
		this.novelChargeInfo = novelChargeInfo;
		// A null charge info leaves the current index unchanged; otherwise its index replaces any
		// value set earlier through setChapterIndex.
		if (this.novelChargeInfo != null)
			chapterIndex = novelChargeInfo.getChapterIndex();
	}

	public int getAutoPlayBookState()
	{
		return autoPlayBookState;
	}

	public int getChapterIndex()
	{
		return chapterIndex;
	}

	public int getJumpChapterIndexOffset()
	{
		return jumpChapterIndexOffset;
	}

	public String getJumpFlag()
	{
		return jumpFlag;
	}

	public NovelChargeInfo getNovelChargeInfo()
	{
		return novelChargeInfo;
	}

	public String getPath()
	{
		return path;
	}

	public boolean isAutoScroll()
	{
		return isAutoScroll;
	}

	public boolean isJumpToNext()
	{
		// Checks for the exact value 1, so any other offset counts as not jumping forward.
		return jumpChapterIndexOffset == 1;
	}

	public boolean isJumpToPrev()
	{
		return jumpChapterIndexOffset == -1;
	}

	public boolean isNeedAnim()
	{
		return isNeedAnim;
	}

	public void setAutoPlayBook(int autoPlayBookState)
	{
		this.autoPlayBookState = autoPlayBookState;
	}

	public void setAutoScroll(boolean isAutoScroll)
	{
		this.isAutoScroll = isAutoScroll;
	}

	public void setChapterIndex(int chapterIndex)
	{
		this.chapterIndex = chapterIndex;
	}

	public void setJumpFlag(String jumpFlag)
	{
		this.jumpFlag = jumpFlag;
	}

	public void setJumpToNext()
	{
		jumpChapterIndexOffset = 1;
	}

	public void setJumpToPrev()
	{
		jumpChapterIndexOffset = -1;
	}

	public void setNeedAnim(boolean isNeedAnim)
	{
		this.isNeedAnim = isNeedAnim;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

}
