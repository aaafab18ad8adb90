/*
 * Lists the screens named in the activity_000_classes array and opens the one tapped. Each row
 * turns its class name, relative to the package, into a ComponentName. It shows that activity's
 * manifest label, or the raw class name where the activity cannot be found, and a tap starts the
 * component explicitly. recyclerView is inherited and is used only after super.onCreate.
 */
package com.mivorio.dev637672.app713799;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start screen: one entry for each of the app's screens, shown by its title; a tap opens it.
 */
public class MainDashboardActivity extends DashboardActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.setAdapter(new ScreenAdapter(getResources().getStringArray(R.array.activity_000_classes)));
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        // Asks for the content ad; the dashboard test expects its layout to end up GONE all the
        // same.
        return true;
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        ScreenAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // An entry such as "X" becomes the package name plus ".X", so entries must be named
            // relative to the package.
            final ComponentName screen = new ComponentName(MainDashboardActivity.this, getPackageName() + "." + classNames[position]);
            TextView title = (TextView) holder.itemView.findViewById(android.R.id.text1);
            try {
                title.setText(getPackageManager().getActivityInfo(screen, 0).loadLabel(getPackageManager()));
            } catch (PackageManager.NameNotFoundException e) {
                // A name that matches no activity still gets a row, titled with the class name as
                // it stands.
                title.setText(classNames[position]);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The explicit component needs no intent filter on the target screen.
                    startActivity(new Intent().setComponent(screen));
                }
            });
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }
    }
}
