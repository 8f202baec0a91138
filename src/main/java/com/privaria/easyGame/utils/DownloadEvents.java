/*
 * Holds only the listener contract for download events. Every callback names the download it
 * concerns, progress arrives as an int and a pause reports its position as a long.
 */
package com.privaria.easyGame.utils;

/**
 * Events of MultiDownloadService's downloads, reported on the main thread.
 */
public class DownloadEvents {

	public interface DownloadListener {
		void onDownloadStart(String name);

		void onDownloadUpdate(String name, int progress);

		void onDownloadPause(String name, long position);

		void onDownloadFinish(String name);

		void onDownloadError(String name);

		/** Every download was paused at once. */
		void onDownloadReset();
	}
}
