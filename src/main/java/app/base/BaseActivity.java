package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the app's screens. The screens use only what AppCompatActivity gives them
 * (support fragment manager, activity-result registry, key dispatch), so this class adds nothing;
 * it exists so that every screen shares one base type.
 */
public class BaseActivity extends AppCompatActivity {
}
