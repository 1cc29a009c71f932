/*
 * Wraps the stream the multipart body is written to, so that each write also adds to a running
 * byte count and gives the total so far to the listener. The count lives in the wrapper made by
 * each writeTo call, so writing the entity again reports from zero.
 */
package com.drarerio.video360;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A multipart body that reports how many bytes of it have been written. */
@SuppressWarnings("deprecation")
public class AndroidMultiPartEntity extends MultipartEntity {

    /**
     * Receives the bytes written so far, not the size of the last chunk.
     */
    public interface ProgressListener {
        void transferred(long num);
    }

    private final ProgressListener listener;

    public AndroidMultiPartEntity(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            private long written;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Goes straight to out, because FilterOutputStream would otherwise split an array
                // write into single-byte writes. Writing 4096 and then 1000 bytes reports 4096 and
                // then 5096.
                out.write(b, off, len);
                written += len;
                listener.transferred(written);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                // Pre-increment, so the first single byte reports 1.
                listener.transferred(++written);
            }
        });
    }
}
