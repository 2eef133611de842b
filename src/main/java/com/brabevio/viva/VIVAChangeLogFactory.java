/*
 * Supplies changelog entries for each app release, building a ChangeLogData from string resources
 * for the title, the release date (parsed by the inherited parseDate) and the description. Both
 * methods override hooks of AbstractChangeLogFactory: one turns a version code into an entry, the
 * other shows a list of entries in a ChangeLogDialog1 titled from resources.
 */
package com.brabevio.viva;

import android.content.Context;

import com.brabevio.droid.preferences.changelog.AbstractChangeLogFactory;
import com.brabevio.droid.preferences.changelog.ChangeLogData;
import com.brabevio.droid.preferences.changelog.ChangeLogDialog1;

import java.util.List;

public class VIVAChangeLogFactory extends AbstractChangeLogFactory
{
    /**
     * Release codes numbered from 1 upward; adding a release needs a new constant and a matching
     * case below with its three string resources.
     */
    public static final int VERSION_0_9 = 1;
    public static final int VERSION_1_0 = 2;
    public static final int VERSION_1_0_1 = 3;
    public static final int VERSION_2_0_0 = 4;
    public static final int VERSION_2_1_0 = 5;
    public static final int VERSION_2_2 = 6;
    
    public VIVAChangeLogFactory(String packageName)
    {
        super(packageName);
    }
    
    @Override
    public ChangeLogData getChangeLog(Context c, int version)
    {
        ChangeLogData data;
        // Every case fills the same three fields; getText is used for the description so styled
        // markup in the resource is kept, while title and date come through getString as plain
        // text.
        switch(version)
        {
            case VERSION_0_9:
                data = new ChangeLogData(c.getString(R.string.changelog_v0_9));
                data.setDate(parseDate(c.getString(R.string.changelog_v0_9_date)));
                data.setDetailsString(c.getText(R.string.changelog_v0_9_description));
                break;
            case VERSION_1_0:
                data = new ChangeLogData(c.getString(R.string.changelog_v1_0));
                data.setDate(parseDate(c.getString(R.string.changelog_v1_0_date)));
                data.setDetailsString(c.getText(R.string.changelog_v1_0_description));
                break;
            case VERSION_1_0_1:
                data = new ChangeLogData(c.getString(R.string.changelog_v1_0_1));
                data.setDate(parseDate(c.getString(R.string.changelog_v1_0_1_date)));
                data.setDetailsString(c.getText(R.string.changelog_v1_0_1_description));
                break;
            case VERSION_2_0_0:
                data = new ChangeLogData(c.getString(R.string.changelog_v2_0_0));
                data.setDate(parseDate(c.getString(R.string.changelog_v2_0_0_date)));
                data.setDetailsString(c.getText(R.string.changelog_v2_0_0_description));
                break;
            case VERSION_2_1_0:
                data = new ChangeLogData(c.getString(R.string.changelog_v2_1));
                data.setDate(parseDate(c.getString(R.string.changelog_v2_1_date)));
                data.setDetailsString(c.getText(R.string.changelog_v2_1_description));
                break;
            case VERSION_2_2:
                data = new ChangeLogData(c.getString(R.string.changelog_v2_2));
                data.setDate(parseDate(c.getString(R.string.changelog_v2_2_date)));
                data.setDetailsString(c.getText(R.string.changelog_v2_2_description));
                break;
            // Unknown codes such as 0 or 7 give null, so callers must skip missing entries.
            default:
                data = null;
        }
        
        return data;
    }

    @Override
    protected void showChangeLogDialog(Context c, List<ChangeLogData> changeLogs)
    {
        // The dialog is built and shown at once, so the context must be one that can host a
        // dialog, such as an Activity.
        new ChangeLogDialog1(c, c.getString(R.string.prefs_changelog_dialog_title), changeLogs).show();
    }
}
