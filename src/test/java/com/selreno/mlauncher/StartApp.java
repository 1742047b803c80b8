/*
 * Drives the app in a Robolectric TV configuration as a scripted walkthrough rather than a set of
 * assertions: it seeds a fake device, opens a start activity, then alternates steps with snapshots
 * of the screen. Opened activities live on pilha as controllers. abrir pushes a new one after
 * pausing the top, and seguir opens what the app started and pops what it finished. passo,
 * procurar and mostrar always act on the top of pilha. mostrar prints the focus and view tree and
 * writes numbered PNG files; tela keeps the file names distinct within one run.
 */
package com.selreno.mlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a test (its name is not a test name): starts the app as the host does and prints each screen.
 * mvn -q test -Dtest=StartApp [-Dstart=.utils.SelectedApp.MenuApp] [-Dpassos=0,DPAD_CENTER,clique:button_new,espera:6,abre:.activity.LojaActivity]
 * Launches the manifest's launcher activity (MyApplication first), runs the main looper with real time,
 * opens every activity the app starts, plays the steps (key names, clique:<view id>, espera:<seconds>,
 * abre:<manifest activity>),
 * prints the screen (views with ids and texts), the toasts and started intents, and writes target/tela-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class StartApp {
    /**
     * The bottom entry is the first activity opened, and only the top one is resumed. seguir never
     * pops index 0, so topo() always has an entry once the start activity is open.
     */
    private final List<ActivityController<? extends Activity>> pilha = new ArrayList<>();
    /**
     * Counts the toasts already printed, so that seguir prints only the new ones from the shadow's
     * growing list.
     */
    private int toasts;
    /**
     * mostrar pre-increments this counter, so the first screen is written to target/tela-1.png.
     */
    private int tela;

    @Test
    public void start() throws Exception {
        // A TV: no touch mode. A device with a few apps, and the manifest's install-time permissions granted.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        shadowOf(Aparelho.app().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(application()).grantPermissions(Manifest.permission.QUERY_ALL_PACKAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Aparelho.instalar("com.android.vending", "Play Store", true, "40.0");
        Aparelho.instalar("com.android.settings", "Configurações", true, "15");
        Aparelho.instalar("com.exemplo.filmes", "Filmes", false, "2.3");
        // start is a class-name suffix appended to the package name, such as
        // .activity.LojaActivity. When it is empty, the package's launcher intent is used instead.
        String start = System.getProperty("start", "");
        String pacote = Aparelho.app().getPackageName();
        abrir(start.isEmpty() ? Aparelho.app().getPackageManager().getLaunchIntentForPackage(pacote)
                : new Intent().setClassName(pacote, pacote + start));
        mostrar();
        // An opening wait runs before the scripted steps: seven seconds unless -Despera gives
        // another value, so that startup work and redirects can settle first.
        passo("espera:" + System.getProperty("espera", "7"));
        // Empty entries are skipped. An unset property splits into one empty string, and a
        // trailing comma adds another.
        for (String passo : System.getProperty("passos", "").split(",")) {
            if (!passo.isEmpty()) {
                passo(passo);
            }
        }
    }

    private static android.app.Application application() {
        return (android.app.Application) Aparelho.app();
    }

    private void abrir(Intent intent) {
        System.out.println("== abre " + intent.getComponent().getShortClassName());
        if (!pilha.isEmpty()) {
            // The previous top is paused and stopped but kept on the stack, so seguir can restart
            // it when the new activity finishes.
            topo().pause().stop();
        }
        try {
            Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, postCreate, resume and visible, so
            // it is at the front before the next step runs.
            pilha.add(Robolectric.buildActivity(classe, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> topo() {
        return pilha.get(pilha.size() - 1);
    }

    private void passo(String passo) throws Exception {
        System.out.println("== passo " + passo);
        Activity activity = topo().get();
        if (passo.startsWith("espera:")) {
            // The seconds may be fractional: espera:1.5 gives 1500 ms. Each turn of the loop waits
            // with a 200 ms limit on a condition that never holds, then calls seguir. That way,
            // activities started during the wait are opened as they appear.
            long fim = System.currentTimeMillis() + (long) (Double.parseDouble(passo.substring(7)) * 1000);
            while (System.currentTimeMillis() < fim) {
                Aparelho.esperar(() -> false, 200);
                seguir();
            }
        } else if (passo.startsWith("abre:")) {
            // abre: takes a suffix of the package name, as start does. The class must load as an
            // Activity, or abrir throws.
            abrir(new Intent().setClassName(activity.getPackageName(), activity.getPackageName() + passo.substring(5)));
        } else if (passo.startsWith("clique:")) {
            // procurar looks first in a dialog shown over the top activity, then in the activity.
            // An unknown id leaves alvo null, and performClick then throws.
            View alvo = procurar(passo.substring(7));
            alvo.performClick();
        } else {
            // A step name becomes a key code by prefixing it: "0" gives KEYCODE_0 and
            // "DPAD_CENTER" gives KEYCODE_DPAD_CENTER. An unknown name yields KEYCODE_UNKNOWN.
            int codigo = KeyEvent.keyCodeFromString("KEYCODE_" + passo);
            // A down and an up are sent, as for a real key press. Only the result of the down
            // event decides whether focus moves below.
            boolean tratada = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, codigo));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, codigo));
            // An arrow that no view used moves the focus, as the host's view root does.
            int direcao = "DPAD_UP".equals(passo) ? View.FOCUS_UP : "DPAD_DOWN".equals(passo) ? View.FOCUS_DOWN
                    : "DPAD_LEFT".equals(passo) ? View.FOCUS_LEFT : "DPAD_RIGHT".equals(passo) ? View.FOCUS_RIGHT : 0;
            View foco = activity.getWindow().getDecorView().findFocus();
            // Focus moves only when the key went unused, is one of the four arrows, and some view
            // holds focus. focusSearch can still return null at the edge of the layout, and then
            // nothing happens.
            View proximo = !tratada && direcao != 0 && foco != null ? foco.focusSearch(direcao) : null;
            if (proximo != null) {
                proximo.requestFocusFromTouch();
            }
        }
        // After every step, the wait with a 1500 ms limit and the call to seguir let posted work
        // and network replies arrive before the screen is printed.
        Aparelho.esperar(() -> false, 1500);
        seguir();
        mostrar();
    }

    /** Opens what the app started, and closes what it finished, as the host would. */
    private void seguir() {
        Intent intent;
        // Drains every activity start recorded since the last call. Intents for this package are
        // opened on the stack. Anything else, including an implicit intent with no component, is
        // only printed.
        while ((intent = shadowOf(application()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(Aparelho.app().getPackageName())) {
                abrir(intent);
            } else {
                System.out.println("== intent iniciada: " + intent);
            }
        }
        // Pops finished activities from the top, several in a row if needed, and brings back the
        // one below with restart and resume. The size check keeps the bottom entry in place.
        while (pilha.size() > 1 && topo().get().isFinishing()) {
            System.out.println("== fecha " + topo().get().getLocalClassName());
            pilha.remove(pilha.size() - 1).pause().stop().destroy();
            topo().restart().resume();
        }
        List<Toast> mostrados = shadowOf(application()).getShownToasts();
        // getShownToasts lists every toast since the start of the run, so counting on from toasts
        // prints each one exactly once.
        for (; toasts < mostrados.size(); toasts++) {
            System.out.println("== toast: " + Aparelho.textoDoToast(mostrados.get(toasts)));
        }
    }

    private View procurar(String nome) {
        // getIdentifier returns 0 for a name it does not know, and the lookups below then find
        // nothing.
        int id = Aparelho.app().getResources().getIdentifier(nome, "id", Aparelho.app().getPackageName());
        Dialog dialog = dialogo();
        View view = dialog != null ? dialog.findViewById(id) : null;
        return view != null ? view : topo().get().findViewById(id);
    }

    /** The dialog open over the top activity, if any. */
    private Dialog dialogo() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an activity lower on the stack, or may already be
        // closed. It counts only when its context wraps the top activity and it is still showing.
        boolean doTopo = dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext() == topo().get();
        return doTopo && dialog.isShowing() ? dialog : null;
    }

    private void mostrar() throws Exception {
        Activity activity = topo().get();
        View root = activity.getWindow().getDecorView();
        Dialog dialog = dialogo();
        View foco = root.findFocus();
        System.out.println("== tela " + activity.getLocalClassName() + (foco != null ? ", foco em " + nome(foco) : ""));
        // The number is incremented here once per screen, so the activity image and its dialog
        // image share the same N.
        desenhar(root, "target/tela-" + (++tela) + ".png");
        dump(root, "");
        if (dialog != null) {
            System.out.println("== diálogo");
            desenhar(dialog.getWindow().getDecorView(), "target/tela-" + tela + "-dialogo.png");
            dump(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void desenhar(View root, String arquivo) throws Exception {
        // A view that was never laid out has width 0. It is measured within 960x540 (the
        // configured screen at mdpi, where one dp is one pixel) and laid out at the origin, so
        // that createBitmap gets its measured size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== imagem " + arquivo);
    }

    private static String nome(View v) {
        try {
            // Resource ids carry a package number in their top byte, so any id above 0xffffff is
            // looked up by name. Smaller ids, and -1 for no id, fall back to the class name. A
            // failed lookup prints the raw number.
            return v.getId() > 0xffffff ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    private static void dump(View v, String indent) {
        // Views that are invisible or gone are left out, together with all of their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Each line shows the class, #name when the view has a resource id, the quoted text for a
        // TextView, [foco] when focused, and the size in pixels. Each level of children is
        // indented by two more spaces.
        System.out.println(indent + v.getClass().getSimpleName() + (v.getId() > 0xffffff ? " #" + nome(v) : "") + text
                + (v.isFocused() ? " [foco]" : "") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
