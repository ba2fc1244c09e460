package android.support.v7.util;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's DiffUtil: calculateDiff(callback, detectMoves) compares the old and new
 * lists (longest common subsequence of the items the callback calls the same) and returns the
 * removes, inserts and changes that turn one into the other. Moves are reported as a remove and an
 * insert.
 */
public class DiffUtil {

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    /** The computed updates, in the order that keeps each position valid when they are applied. */
    public static class DiffResult {
        private static final int REMOVE = 0, INSERT = 1, CHANGE = 2;
        private final List<int[]> updates = new ArrayList<>();

        public void dispatchUpdatesTo(RecyclerView.Adapter<?> adapter) {
            for (int[] update : updates) {
                switch (update[0]) {
                    case REMOVE:
                        adapter.notifyItemRangeRemoved(update[1], 1);
                        break;
                    case INSERT:
                        adapter.notifyItemRangeInserted(update[1], 1);
                        break;
                    default:
                        adapter.notifyItemRangeChanged(update[1], 1);
                        break;
                }
            }
        }
    }

    public static DiffResult calculateDiff(Callback callback, boolean detectMoves) {
        int oldSize = callback.getOldListSize();
        int newSize = callback.getNewListSize();
        // common[i][j]: the longest common run of old items from i and new items from j
        int[][] common = new int[oldSize + 1][newSize + 1];
        for (int i = oldSize - 1; i >= 0; i--) {
            for (int j = newSize - 1; j >= 0; j--) {
                common[i][j] = callback.areItemsTheSame(i, j)
                        ? common[i + 1][j + 1] + 1
                        : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        // walk from the front, collecting updates; they are dispatched from the back so that the
        // positions before each update are still those of the old list
        List<int[]> forward = new ArrayList<>();
        int i = 0, j = 0;
        while (i < oldSize || j < newSize) {
            if (i < oldSize && j < newSize && callback.areItemsTheSame(i, j) && common[i][j] == common[i + 1][j + 1] + 1) {
                if (!callback.areContentsTheSame(i, j)) forward.add(new int[]{DiffResult.CHANGE, i});
                i++;
                j++;
            } else if (j < newSize && (i == oldSize || common[i][j + 1] >= common[i + 1][j])) {
                // new item j goes in before old item i
                forward.add(new int[]{DiffResult.INSERT, i});
                j++;
            } else {
                forward.add(new int[]{DiffResult.REMOVE, i});
                i++;
            }
        }
        DiffResult result = new DiffResult();
        for (int k = forward.size() - 1; k >= 0; k--) result.updates.add(forward.get(k));
        return result;
    }
}
