/*
 * Handles selection events from the live TV category list and the saved event from the
 * hidden-categories editor. A click on a new group whose id is in HiddenCategories.ids opens a PIN
 * dialog, and its PinCheckCallback performs the switch later. Any other new group is switched to
 * here by loading its channels from ChannelRepository into the channel adapter. onSaved calls
 * filterCategories once the hidden set has been saved.
 */
package app.ui.listeners;

import com.lanverex.player.activities.LiveActivity;
import com.lanverex.player.models.CategoryModel;

import app.callbacks.CategoryEventListener;
import app.data.ChannelRepository;
import app.sync.HiddenCategories;
import app.ui.fragments.HiddenCategoriesFragment;
import app.ui.fragments.LockFragment;
import app.helpers.FragmentHelper;

public final class GroupSelectCallback implements HiddenCategoriesFragment.OnCategoriesSavedListener, CategoryEventListener
{
    public final LiveActivity activity;
    
    public GroupSelectCallback(final LiveActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSaved() {
        this.activity.filterCategories();
    }
    
    @Override
    public final void onEvent(final Object item, final Object itemPosition, final Object clicked) {
        final CategoryModel categoryModel = (CategoryModel)item;
        final Integer index = (Integer)itemPosition;
        final Boolean isClick = (Boolean)clicked;
        // The focus index is recorded on every event. The group changes only when isClick is true
        // and index differs from categoryIndex. A null index or isClick throws when unboxed.
        activity.categoryFocusIndex = index;
        if (isClick && activity.categoryIndex != index.intValue()) {
            // Locked groups ask for the PIN first
            if (HiddenCategories.ids.contains(categoryModel.getId())) {
                final int position = index;
                final androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // If a lock dialog is already registered under this tag, the click only passes it
                // to FragmentHelper.removeExisting and shows no new dialog; a later click shows
                // one.
                final androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");
                if (existing != null) {
                    FragmentHelper.removeExisting(transaction, existing);
                }
                else {
                    final LockFragment instance = LockFragment.newInstance(activity.prefs.getParentPassword());
                    // The position is captured now, so the callback switches to the clicked group
                    // even if focus moves while the PIN is entered.
                    instance.listener = new PinCheckCallback(activity, position);
                    instance.show(fragmentManager, "fragment_lock");
                }
            }
            else {
                activity.categoryIndex = index;
                activity.searchEdit.setText("");
                // The addition runs before the concatenation, so groups are numbered from 1: index
                // 2 named News gives "3 • Group : News".
                activity.groupName = activity.categoryIndex + 1 + " \u2022 Group : " + activity.categories.get(activity.categoryIndex).getName();
                // Loads with an empty search string, matching the search box cleared above, plus
                // the saved M3U flag and channel sort order.
                final io.realm.RealmResults channels = ChannelRepository.getInstance().getChannels(categoryModel, "", activity.prefs.isM3u(), activity.prefs.getChannelSort());
                activity.channels = channels;
                activity.channelAdapter.setChannels(channels, -1);
                activity.channelGrid.setSelectedPosition(0);
            }
        }
    }
}
