package com.obrotia.photo.collage;

import java.util.Vector;

/** The device's image folders and files, and the photos chosen for a collage. */
public class CollageContents {

	/**
	 * Static state, kept for the life of the process and shared by every gallery and photo screen;
	 * nothing here resets it.
	 */
	public static Vector<CollageFile> collageFiles = new Vector<CollageFile>();
	public static Vector<CollageDir> collageDirs = new Vector<CollageDir>();
	public static Vector<Long> selectedThumbIds = new Vector<Long>();
	public static int m_nSelectedPhotoCnt = 0;
	/**
	 * When changed only through PhotoSelectActivity.toggleSelection, this and m_nSelectedPhotoCnt
	 * always add up to 5, the collage limit.
	 */
	public static int m_nRemainPhotoCnt = 5;

	/** The m_nId of the folder with this path, or -1. */
	public static int getCollageDirId(String strDirPath) {
		for (CollageDir _dir : collageDirs) {
			if (_dir.m_strFullPath.equals(strDirPath))
				return _dir.m_nId;
		}
		return -1;
	}

	public static class CollageFile {
		public long m_lThumbnailId;
		public long m_lSize;
		public String m_strFormattedSize;
		public String m_strFullPath;
		public String m_strName;
		public String m_strFolderName;
		public int m_nDirId;

		/** Splits "/a/b/c.jpg" into the name "c.jpg" and the folder name "b". */
		public boolean setImagePathInfo(String strPath) {
			if (strPath == null)
				return false;
			int pos = strPath.lastIndexOf('/');
			// Rejects a path with no slash or ending in one, leaving the fields unchanged.
			if (pos < 0 || pos == strPath.length() - 1)
				return false;
			m_strFullPath = strPath;
			m_strName = strPath.substring(pos + 1);
			// With no earlier slash the folder name starts at index 0, so "b/c.jpg" gives "b".
			m_strFolderName = strPath.substring(strPath.lastIndexOf('/', pos - 1) + 1, pos);
			return true;
		}
	}

	public static class CollageDir {
		public int m_nId;
		public String m_strFullPath;
		public String m_strName;
		public long m_lMainThumbnailId;
		public int m_nFileCnt;
	}
}
