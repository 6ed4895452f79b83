/*
 * IMediaDataSource backed by a RandomAccessFile opened read-only in the constructor. The length is
 * read once at open, readAt seeks to the position and reads, and close releases the file once.
 */
package com.galvotra.daiwa.lib.widget.IjkPlayer.IJK.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Media bytes read from a local file.
 */
public class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile file;
    /**
     * Fixed at open, so if the file grows later, the extra bytes are never reported.
     */
    private final long size;

    public FileMediaDataSource(File source) throws IOException {
        file = new RandomAccessFile(source, "r");
        size = file.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int length) throws IOException {
        // A position at or past the end answers -1 without seeking. Calling readAt after close is
        // not supported, because close sets file to null.
        if (position >= size) {
            return -1;
        }
        file.seek(position);
        // May return fewer than length bytes near the end of the file.
        return file.read(buffer, offset, length);
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
