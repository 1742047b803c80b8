/*
 * Handles a click on a card by starting an APK download from its URL. A null or empty URL only
 * shows a toast. On API level O and later, when the app may not install packages, it opens the
 * system screen for that permission and returns. Otherwise it shows a custom dialog and hands it,
 * with the URL and the clicked view's Activity, to ApkDownloader.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.selreno.mlauncher.R;
import com.selreno.mlauncher.activity.LojaActivity;

import app.data.ApkDownloader;

/**
 * Asks for the permission to install unknown apps if it is missing; otherwise shows a dialog
 * and starts downloading the APK from the given URL.
 */
public final class DownloadClickListener implements View.OnClickListener {

    public final LojaAdapter adapter;
    public final String url;

    /**
     * The third argument is not stored; LojaAdapter passes the row position there.
     */
    public DownloadClickListener(LojaAdapter adapter, String url, int ignored) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View view) {

        LojaActivity activity = adapter.activity;
        if (url != null && !url.isEmpty()) {  // Verificação de URL não nula e não vazia

            // Verificar versão do Android e proceder com o download
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // canRequestPackageInstalls exists only from API level O, hence the version guard.
                // Below O this check is skipped and the download proceeds.
                if (!activity.getPackageManager().canRequestPackageInstalls()) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    // No download starts on this path, and nothing in this listener resumes it
                    // after the settings screen, so the next click repeats the check.
                    activity.startActivityForResult(intent, 1);  // código 1 para permissão
                    return;  // Retorna para esperar pela permissão
                }
            }

            // Proceder com o download após a permissão
            Activity target = (Activity) view.getContext();
            // Inflated with a null parent because the AlertDialog hosts the view itself.
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_layout, null);  // Carrega o layout do diálogo

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);  // Define a view personalizada

            builder.setCancelable(true);  // O diálogo pode ser cancelado
            AlertDialog dialog = builder.create();
            // The window background is set transparent before show, so only the inflated layout
            // paints behind the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

            // target comes from the clicked view's context, which must be an Activity or the
            // earlier cast throws. The dialog is passed already showing.
            new ApkDownloader().download(target, url, dialog, 5);
        } else {
            // Mensagem exibida caso a URL seja nula ou vazia
            Toast.makeText(activity, "URL de download inválida.", Toast.LENGTH_SHORT).show();
        }
    }
}
