// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase, not served): there is no
// server. It serves the defaults of the XML resource given to setDefaults (<defaultsMap><entry><key/>
// <value/></entry>), read through the app's context (App.getContext()) when first needed. fetchAndActivate
// brings nothing new, except values named by system properties "remote_config.<key>", e.g.
// -Dremote_config.levels_version=4.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.jalsario.brain.puzzles.App;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String PROPERTY_PREFIX = "remote_config.";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> activated = new HashMap<>();
    private Map<String, String> defaults;
    private int defaultsResId;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Settings are ignored in this stub; in Firebase they govern later fetches, such as the
     * minimum fetch interval.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaults(int resourceId) {
        defaultsResId = resourceId;
        defaults = null;
    }

    /**
     * Completes at once with no server and activates only remote_config.* system properties;
     * Firebase fetches from its backend, and its Task completes later.
     */
    public Task<Boolean> fetchAndActivate() {
        boolean changed = false;
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PROPERTY_PREFIX)) {
                activated.put(name.substring(PROPERTY_PREFIX.length()), System.getProperty(name));
                changed = true;
            }
        }
        return new Task<>(changed);
    }

    public long getLong(String key) {
        String value = activated.containsKey(key) ? activated.get(key) : defaults().get(key);
        return value == null ? 0L : Long.parseLong(value.trim());
    }

    private Map<String, String> defaults() {
        if (defaults == null) {
            defaults = new HashMap<>();
            if (defaultsResId != 0) {
                readDefaults();
            }
        }
        return defaults;
    }

    private void readDefaults() {
        try (XmlResourceParser parser = App.getContext().getResources().getXml(defaultsResId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read remote config defaults " + defaultsResId, e);
        }
    }
}
