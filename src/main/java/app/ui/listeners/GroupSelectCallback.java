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
    public final void onEvent(final Object o, final Object o2, final Object o3) {
        final LiveActivity activity = this.activity;
        final CategoryModel categoryModel = (CategoryModel)o;
        final Integer n = (Integer)o2;
        final Boolean b = (Boolean)o3;
        // The focus index is recorded on every event. The group changes only when b is true and n
        // differs from categoryIndex. A null n or b throws when unboxed.
        activity.categoryFocusIndex = n;
        if (b && activity.categoryIndex != n.intValue()) {
            // Locked groups ask for the PIN first
            if (HiddenCategories.ids.contains(categoryModel.getId())) {
                // categoryIndex is not changed yet. PinCheckCallback applies position after the
                // PIN dialog.
                final int position = n;
                final androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                final androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");
                // An existing "fragment_lock" is removed instead of showing a second one.
                if (existing != null) {
                    FragmentHelper.removeExisting(transaction, existing);
                }
                else {
                    final LockFragment instance = LockFragment.newInstance(activity.prefs.getParentPassword());
                    instance.listener = new PinCheckCallback(activity, position);
                    instance.show(fragmentManager, "fragment_lock");
                }
            }
            else {
                activity.categoryIndex = n;
                // The search text is cleared to match the empty filter passed to getChannels.
                activity.searchEdit.setText("");
                // The int addition runs first, so index 4 gives "5 • Group : " followed by the
                // name.
                activity.groupName = activity.categoryIndex + 1 + " \u2022 Group : " + activity.categories.get(activity.categoryIndex).getName();
                final io.realm.RealmResults channels = ChannelRepository.getInstance().getChannels(categoryModel, "", activity.prefs.isM3u(), activity.prefs.getChannelSort());
                activity.channels = channels;
                activity.channelAdapter.setChannels(channels, -1);
                activity.channelGrid.setSelectedPosition(0);
            }
        }
    }
}
