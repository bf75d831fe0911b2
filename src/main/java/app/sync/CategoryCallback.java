/*
 * Handles the reply to the category request. On success it puts three fixed entries (resume, all,
 * favorite) in front of the server list, records the ids of any category whose name suggests adult
 * content, saves the list to preferences and moves the presenter to its next step. On failure it
 * asks the presenter to reload the categories and moves on after the retries run out. Both paths
 * first check the presenter's stopped flag before driving it further.
 */
package app.sync;

import com.lanverex.player.models.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CategoryCallback implements Callback<List<CategoryModel>> {
    public final MainPresenter owner;

    public CategoryCallback(MainPresenter mainPresenter) {
        owner = mainPresenter;
    }

    @Override
    public final void onFailure(Call<List<CategoryModel>> call, Throwable error) {
        if (!owner.stopped) {
            int retries = owner.retryCount;
            // With retryCount at 0, failures take it to 1 and then 2 with a reload each time. The
            // third failure calls loadNextStep without categories. A success resets the count.
            if (retries < 2) {
                owner.retryCount = retries + 1;
                MainPresenter.loadCategories(owner);
            } else {
                owner.loadNextStep();
            }
        }
    }

    @Override
    public final void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {
        owner.retryCount = 0;
        List<CategoryModel> body = response.body();
        if (body == null) {
            // Retrofit gives a null body for a non-success status, so an empty mutable list stands
            // in and the three fixed entries are still saved.
            body = new ArrayList<>();
        }
        // Indices 0, 1 and 2 keep the fixed entries first and in this order. The loop below checks
        // their names too.
        body.add(0, new CategoryModel("resume_id", owner.labels.getResume_to_watch()));
        body.add(1, new CategoryModel("all_id", owner.labels.getAll()));
        body.add(2, new CategoryModel("fav_id", owner.labels.getFavorite()));
        for (CategoryModel next : body) {
            String lowerCase = next.getName().toLowerCase();
            // The check is case-insensitive through the lowered name. A category "Adult Movies"
            // becomes "adult movies", and its id is added.
            if (lowerCase.contains("adult") || lowerCase.contains("xxx") || lowerCase.contains("porn")) {
                AdultIds.categoryIds.add(next.getId());
            }
        }
        // The list is saved even after the presenter has stopped. Only the next step is skipped.
        owner.preferences.saveCategories(body);
        if (!owner.stopped) {
            owner.loadNextStep();
        }
    }
}
