// Stand-in for the device's media provider (under Robolectric every MediaStore query answers nothing): it answers
// queries on the video, image and audio tables from the media files on disk under external storage.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class MediaProvider extends ContentProvider {
  private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "title", "duration", "_size", "date_modified");
  private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov");
  private static final List<String> IMAGES = Arrays.asList("png", "jpg", "jpeg");
  private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg");

  /** A file's row id: the same for a path on every query. */
  public static long idOf(String path) {
    return path.hashCode() & 0x7fffffffL;
  }

  /** The content URI of a media file (as a scanner gives it), or null when the path is no media file. */
  public static Uri uriOf(String path) {
    String table = tableOf(path);
    return table == null ? null : Uri.parse("content://media/external/" + table + "/media/" + idOf(path));
  }

  private static String tableOf(String path) {
    String name = new File(path).getName();
    if (!new File(path).isFile() || name.indexOf('.') < 0) return null;
    String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    return VIDEO.contains(ext) ? "video" : IMAGES.contains(ext) ? "images" : AUDIO.contains(ext) ? "audio" : null;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  /** Answers "_data like ?" and "_id=?" selections, an id at the end of the URI, and "column [DESC]" orders. */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    List<String> segments = uri.getPathSegments();
    String table = segments.size() > 1 ? segments.get(1) : "";
    Long id = segments.size() > 3 ? Long.valueOf(segments.get(3)) : null;
    Pattern like = null;
    if (selection != null && selection.toLowerCase(Locale.ROOT).contains("like")) {
      like = Pattern.compile(Pattern.quote(selectionArgs[0]).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"),
          Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    } else if (selection != null && selection.replace(" ", "").equals("_id=?")) {
      id = Long.valueOf(selectionArgs[0]);
    }
    List<Object[]> rows = new ArrayList<>();
    for (File file : mediaFiles()) {
      String path = file.getAbsolutePath();
      if (!table.equals(tableOf(path)) || (id != null && id != idOf(path))
          || (like != null && !like.matcher(path).matches())) continue;
      String name = file.getName();
      long duration = table.equals("images") ? 0 : durationOf(path);
      rows.add(new Object[] {idOf(path), path, name.substring(0, name.lastIndexOf('.')), duration, file.length(),
          file.lastModified() / 1000});
    }
    if (sortOrder != null) {
      String[] order = sortOrder.trim().split("\\s+");
      int column = COLUMNS.indexOf(order[0]);
      Comparator<Object[]> byColumn = Comparator.comparing(row -> (Comparable) row[column]);
      rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
    }
    String[] names = projection != null ? projection : COLUMNS.toArray(new String[0]);
    MatrixCursor cursor = new MatrixCursor(names);
    for (Object[] row : rows) {
      Object[] values = new Object[names.length];
      for (int i = 0; i < names.length; i++) {
        int column = COLUMNS.indexOf(names[i]);
        values[i] = column < 0 ? null : row[column];
      }
      cursor.addRow(values);
    }
    return cursor;
  }

  /** The files below external storage, the public folders (Movies, Download ...) included, each once. */
  private static Iterable<File> mediaFiles() {
    TreeMap<String, File> files = new TreeMap<>();
    walk(Environment.getExternalStorageDirectory(), files);
    return files.values();
  }

  private static void walk(File dir, TreeMap<String, File> files) {
    File[] children = dir == null ? null : dir.listFiles();
    if (children == null) return;
    for (File child : children) {
      if (child.isDirectory()) walk(child, files);
      else files.put(child.getAbsolutePath(), child);
    }
  }

  /** The duration in ms as MediaMetadataRetriever reads it from the file, or 0 when it can't. */
  private static long durationOf(String path) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      return value == null ? 0 : Long.parseLong(value);
    } catch (RuntimeException e) {
      return 0;
    } finally {
      try {
        retriever.release();
      } catch (Exception ignored) {
      }
    }
  }

  /** Opens a row's file for reading, so a picked content URI can be read. */
  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    Cursor cursor = query(uri, new String[] {"_data"}, null, null, null);
    String path = cursor.moveToFirst() ? cursor.getString(0) : null;
    cursor.close();
    if (path == null) throw new FileNotFoundException(uri.toString());
    return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("query only");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("query only");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("query only");
  }
}
