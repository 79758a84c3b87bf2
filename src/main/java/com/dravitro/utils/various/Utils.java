/*
 * Static helpers for Android code. They download an image over HTTP and re-encode a downsampled
 * copy as PNG, convert dp to pixels, decode Base64 and hex strings, collect views by tag and check
 * connectivity. The image path runs from downloadImage into downloadBitmapToMemory, which caps the
 * body at 2 MiB; downloadImage turns any failure into an empty array rather than null.
 */
package com.dravitro.utils.various;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Utils {

    private Utils() {

    }

    /**
     * Buffer size for the buffered network stream and the initial capacity of the in-memory copy.
     */
    private static final int IO_BUFFER_SIZE_BYTES = 4 * 1024;

    /**
     * Performs network I/O, so it must run off the main thread. It returns PNG bytes, or an empty
     * array if the download fails, exceeds 2 MiB or cannot be decoded.
     */
    public static byte[] downloadImage(String urlString, boolean roundedCorners) {
        byte[] bitmap = downloadBitmapToMemory(urlString, 2 * 1024 * 1024);
        Bitmap bitmapRef = null;
        if (bitmap != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions into options, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length, options);
            int maxHeight = 150;
            int maxWidth = 150;

            // Largest power-of-two sample size that keeps both halved dimensions above the limits
            int scale = 1;
            if (options.outHeight > maxHeight || options.outWidth > maxWidth) {
                int halfHeight = options.outHeight / 2;
                int halfWidth = options.outWidth / 2;
                // For example, with a 1000x800 image the halves are 500x400. The scale goes 1 to 2
                // to 4, and it stops at 4 because 500/4 = 125 is not above 150. That decodes to
                // about 250x200, so the result can exceed the 150 limits.
                while ((halfHeight / scale) > maxHeight && (halfWidth / scale) > maxWidth) {
                    scale *= 2;
                }
            }
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            bitmapRef = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length, options);
        }

        if (bitmapRef != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored.
            bitmapRef.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        } else {
            return new byte[0];
        }
    }

    /**
     * Returns null for a non-200 response, a body over maxBytes or an IOException. The limit is
     * checked before each write, so a body of exactly maxBytes is accepted.
     */
    private static byte[] downloadBitmapToMemory(String urlString, int maxBytes) {
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        ByteArrayOutputStream dataStream = null;

        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE_BYTES);
                dataStream = new ByteArrayOutputStream(IO_BUFFER_SIZE_BYTES);

                // The body is read in 128-byte chunks.
                byte[] data = new byte[128];
                int current = 0;
                int totalRead = 0;
                while ((current = in.read(data)) != -1) {
                    totalRead += current;
                    if (totalRead > maxBytes) {
                        // Returning here still runs the finally block, which disconnects and
                        // closes both streams.
                        return null;
                    }
                    dataStream.write(data, 0, current);
                }
                return dataStream.toByteArray();
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (dataStream != null) {
                    dataStream.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Adding 0.5 before truncation rounds positive values; for example, 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5.0, which becomes 5 pixels.
     */
    public static int getPixelsFromDp(int dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static Bitmap stringToBitmap(String imageInString) {
        try {
            // Invalid Base64 throws and is caught, giving null; decodeByteArray also returns null
            // when the bytes are not an image.
            byte[] imageAsBytes = Base64.decode(imageInString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Each pair of hex characters becomes one byte, high nibble first; for example, "1f" gives (1
     * << 4) + 15 = 31. The input is expected to have even length, and null yields an empty array.
     */
    public static byte[] hexStringToByteArray(String s) {
        if (s != null) {
            int len = s.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i + 1), 16));
            }
            return data;
        } else {
            return new byte[0];
        }
    }

    /**
     * Searches depth-first, and the root itself is never tested. A matching descendant is added
     * before its matching parent group, and only tags equal to the given string match.
     */
    public static ArrayList<View> findViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> views = new ArrayList<>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            if (tagObj != null && tagObj.equals(tag)) {
                views.add(child);
            }

        }
        return views;
    }

    /**
     * Returns true if any network reports CONNECTED, not only the active one; it returns false
     * when the service or network list is unavailable.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork[] = cm.getAllNetworkInfo();
            if (activeNetwork != null) {
                for(NetworkInfo ni : activeNetwork){
                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }
}
