package com.priberio.screenrecorder.host;

import android.content.res.AssetManager;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * AssetManager.list as the device has it: the immediate children of a folder. Robolectric's own list also
 * returns every file below the folder's sub-folders (as "sub/file"); this keeps only each entry's first part.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetList extends ShadowArscAssetManager14 {
  @Implementation(minSdk = 34)
  protected static String[] nativeList(long ptr, String path) throws IOException {
    String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
    if (all == null) return null;
    Set<String> names = new LinkedHashSet<>();
    for (String name : all) names.add(name.split("/")[0]);
    return names.toArray(new String[0]);
  }
}
