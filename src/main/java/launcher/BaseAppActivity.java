package launcher;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the launcher's secondary screens (store, app info and the app lists).
 */
public class BaseAppActivity extends AppCompatActivity {
}
