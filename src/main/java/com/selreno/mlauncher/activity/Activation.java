/*
 * Shows a full-screen activation and renewal screen whose content depends on the client status,
 * block flag and last transaction id saved in the "ClienteSetup" preferences. For inactive or
 * expired clients, it asks the server at transacao/pix either to create a payment transaction or
 * to check the saved one. It then draws the returned QR image and polls every five seconds until
 * the server reports "paid". The id saved under "utlimo_qrcode" links these calls across launches:
 * a non-zero id means a transaction is awaiting payment, and it is reset to 0 once paid. Polling
 * runs through the shared handler, which onStop clears and onStart recreates.
 */
package com.selreno.mlauncher.activity;

import api.ActivationTask;
import api.ApiFetcher;
import app.core.ApiSettings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.annotations.SerializedName;
import com.selreno.mlauncher.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class Activation extends AppCompatActivity {
	private ApiFetcher apiFetcher;
	private LottieAnimationView lottieSuccess;
	private LottieAnimationView lottieconfetti;
	private FrameLayout tutorial;
	private TextView tv_title;
	private TextView tv_subtitle2;
	private TextView tv_ativacao_info;
	private TextView txt_btn;
	private LinearLayout linear_renovacao;
	private ImageButton buttonYes, buttonnew;
	private TextView  idmac1;
	private  ImageView qrcode1;
	private RelativeLayout linearqrcode;
	/**
	 * Id of the current payment transaction, where 0 means none. It is sent with every status
	 * check and replaced by the id from each answer that creates or reports a pending transaction.
	 */
	private int id_da_transacao;
	private String token;
	/**
	 * Client id read from preferences in onCreate, defaulting to 0, and sent as id_inst in both
	 * request bodies.
	 */
	private int idcliente=0;
	/**
	 * Latest polling task, kept so onDestroy can remove it; each new pending answer replaces it.
	 */
	private Runnable pagamentoRunnable;
	/**
	 * Created during construction on the main thread, so posted tasks and the server checks they
	 * start run there. onStop and onDestroy set it to null, which is why every post checks it
	 * first.
	 */
	private Handler handler = new Handler();
	/**
	 * Screen mode chosen by VerificarTipo: 1 for NEW, 2 for INACTIVE and 3 for EXPIRED. The
	 * confirm button branches on it, and any other status leaves the default 1.
	 */
	private int type = 1;// 1, 2, 3


	/**
	 * True only when cloud mode is on, either from ApiSettings or from the saved "mac_existe"
	 * flag, and a token is present. As a side effect it refreshes the token field used for the
	 * Bearer header.
	 */
	private Boolean MacExiste() {
		SharedPreferences prefs = this.getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);

		boolean cloudEnabled = ApiSettings.isCloudEnabled(this);
		if (!cloudEnabled) cloudEnabled = prefs.getBoolean("mac_existe", false);

		token = ApiSettings.getToken(this);
		return (cloudEnabled && !token.isEmpty()) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Lets code holding only a reference to this screen close it.
	 */
	public static void finishFromCallback(Activation activation) {
		activation.finish();
	}

	/**
	 * Checks the saved transaction once by sending its id and the client id, then acts on the
	 * status in the answer; unlike the polling version, it reacts to every status.
	 */
	private void VerificarPay(){

		String baseUrl = ApiSettings.baseUrl;
		// A new Retrofit client is built on each call; the Gson converter turns RequestData into
		// the JSON body and the answer into ResponseApi.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		SharedPreferences prefs = this.getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		ApiService apiService = retrofit.create(ApiService.class);
		RequestData requestData = new RequestData(id_da_transacao,idcliente);
        Call<ResponseApi> call = apiService.enviarDados("Bearer " + token,requestData);

		// On Android, Retrofit delivers these callbacks on the main thread, so views are changed
		// directly.
		call.enqueue(new Callback<ResponseApi>() {
			@Override
			public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
				if (response.isSuccessful() && response.body() != null) {
					ResponseApi responseApi = response.body();
					int userid = responseApi.getId();
					String userstatus = responseApi.getStatus();
					String userlink = responseApi.getLink();
					String userqrcode = responseApi.getQrcode();
					if(!responseApi.getStatus().isEmpty()){
						if(responseApi.getStatus().equals("false")){
							if(!responseApi.getMessage().isEmpty()){
								Toast.makeText(getApplicationContext(), responseApi.getMessage(), Toast.LENGTH_LONG).show();
							}
						}else if(responseApi.getStatus().equals("expired")){
							// The transaction lapsed, so a new one is requested, which brings a
							// fresh QR code and its own polling.
							enviarTransacao();
						}else if(responseApi.getStatus().equals("paid")){
							// Paid: show both animations, close after eight seconds and clear the
							// saved id so the next launch does not check this transaction again.
							lottieSuccess.setVisibility(View.VISIBLE);
							lottieconfetti.setVisibility(View.VISIBLE);
							tv_title.setText("✅ Pagamento confirmado! 🎉");
							new Handler().postDelayed(() -> finish(), 8000);
							editor.putInt("utlimo_qrcode", 0);
							editor.apply();
						} else if(responseApi.getStatus().equals("pending")){
							// Each tick calls VerificarPay1 and then reposts itself 5000 ms later,
							// so checks repeat until the handler is cleared.
							pagamentoRunnable = new Runnable() {
								@Override
								public void run() {
									// Executar tarefa (ex: atualizar pagamento)
									VerificarPay1();
									// Repetir após 5 segundos
									handler.postDelayed(this, 5000);
								}
							};
							// handler is null once the screen stopped: a late answer starts no polling.
							if (handler != null) {
								handler.post(pagamentoRunnable);
							}
							// Saved so that reopening the screen checks this transaction instead
							// of creating another.
							id_da_transacao = responseApi.getId();
							editor.putInt("utlimo_qrcode", id_da_transacao);
							editor.apply();
							String base64 = responseApi.getQrcode(); // Obtenha a string Base64 da sua API
							if (base64 != null && base64.startsWith("data:image")) {
								// Remove o prefixo "data:image/png;base64,"
								int startIndex = base64.indexOf(",");
								// For "data:image/png;base64,ABCD" the comma is at index 21, so
								// substring(22) keeps "ABCD"; a string without a comma is left
								// undrawn.
								if (startIndex != -1) {
									base64 = base64.substring(startIndex + 1);
									try {
										// Decodifica a string Base64 para um Bitmap
										byte[] imageBytes = Base64.decode(base64, Base64.DEFAULT);
										// Any exception while decoding is caught, leaving the
										// previous QR image in place.
										Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

										// Define o Bitmap no ImageView

										qrcode1.setImageBitmap(decodedBitmap);

									} catch (Exception e) {
										e.getMessage();
									}
								}
							}
						}
					}else{
						// An empty status is treated like a failed call: request a new transaction
						// and report an error.
						enviarTransacao();
						Toast.makeText(getApplicationContext(), "Ocorreu um Erro Inesperado", Toast.LENGTH_LONG).show();
					}

				} else {
					// A non-2xx code or empty body also falls back to creating a new transaction.
					enviarTransacao();
					Toast.makeText(getApplicationContext(), "Ocorreu um Erro Inesperado", Toast.LENGTH_LONG).show();
					int statusCode = response.code();

				}
			}

			// Network failures show nothing and schedule no retry.
			@Override
			public void onFailure(Call<ResponseApi> call, Throwable t) {
				String errorMessage = t.getMessage();

			}
		});
	}

	/**
	 * Polling check that sends the same request but reacts only to "paid". Every other status,
	 * error code or failure is ignored, so the next tick simply asks again.
	 */
	private void VerificarPay1(){

		String baseUrl = ApiSettings.baseUrl;
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		SharedPreferences prefs = this.getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		ApiService apiService = retrofit.create(ApiService.class);
		RequestData requestData = new RequestData(id_da_transacao,idcliente);
		Call<ResponseApi> call = apiService.enviarDados("Bearer " + token,requestData);

		call.enqueue(new Callback<ResponseApi>() {
			@Override
			public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
				if (response.isSuccessful() && response.body() != null) {
					ResponseApi responseApi = response.body();
					String userstatus = responseApi.getStatus();
					if(!responseApi.getStatus().isEmpty()){

						if(responseApi.getStatus().equals("paid")){
							// Queues ActivationTask mode 2 on the fetcher's executor, off the main
							// thread, while the success state is shown.
							apiFetcher.executor.execute(new ActivationTask(apiFetcher,2));
							lottieSuccess.setVisibility(View.VISIBLE);
							lottieconfetti.setVisibility(View.VISIBLE);
							tv_title.setText("✅ Pagamento confirmado! 🎉" + "Acesso liberado com sucesso.");
							// Closes after five seconds; until then the polling task keeps
							// reposting, and finishing stops the screen, which clears the handler.
							new Handler().postDelayed(() -> finish(), 5000);
							editor.putInt("utlimo_qrcode", 0);
							editor.apply();
						}

					}

				}
			}

			@Override
			public void onFailure(Call<ResponseApi> call, Throwable t) {
				String errorMessage = t.getMessage();
			}
		});
	}

	/**
	 * Asks the server for a new transaction by sending only the client id. Success means status
	 * "true" or "ok" in any case, or exactly "1". For example, "OK" passes, while a missing status
	 * becomes "null" through String.valueOf and fails, showing the server message or the default
	 * text.
	 */
	private void enviarTransacao(){

		String baseUrl = ApiSettings.baseUrl;
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.build();
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.client(okHttpClient)
				.build();
		SharedPreferences prefs = this.getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		ApiService apiService = retrofit.create(ApiService.class);
		RequestData1 requestData = new RequestData1(idcliente);
		Call<ResponseApi> call = apiService.enviarDados1("Bearer " + token,requestData);

		call.enqueue(new Callback<ResponseApi>() {
			@Override
			public void onResponse(Call<ResponseApi> call, Response<ResponseApi> response) {
				// Every error path here goes through showSafeToast, so messages arriving after the
				// screen has begun finishing are dropped.
				if (!response.isSuccessful()) {
					showSafeToast("Falha na requisição: " + response.code());
					return;
				}

				ResponseApi resp = response.body();
				if (resp == null) {
					showSafeToast("Resposta vazia da API.");
					return;
				}

				String status = String.valueOf(resp.getStatus());
				boolean isTrue =
						"true".equalsIgnoreCase(status) ||
								"ok".equalsIgnoreCase(status) ||
								"1".equals(status);

				if (!isTrue) {
					String msg = (resp.getMessage() != null && !resp.getMessage().trim().isEmpty())
							? resp.getMessage().trim()
							: "Operação não permitida.";
					showSafeToast(msg);
					return;
				}

				// getId returns an int, so the boxed value is never null here.
				final Integer novoId = resp.getId();
				// Stored before polling starts, so every poll checks the new transaction and a
				// relaunch resumes it.
				id_da_transacao = novoId;
				editor.putInt("utlimo_qrcode", id_da_transacao);
				editor.apply();

				// Same self-reposting task as in VerificarPay; assigning the field lets onDestroy
				// remove the newest one.
				pagamentoRunnable = new Runnable() {
					@Override
					public void run() {
						VerificarPay1();
						handler.postDelayed(this, 5000);
					}
				};
				// handler is null once the screen stopped: a late answer starts no polling.
				if (handler != null) {
					handler.post(pagamentoRunnable);
				}

				String base64 = resp.getQrcode();
				if (base64 != null && base64.startsWith("data:image")) {
					int startIndex = base64.indexOf(',');
					if (startIndex != -1) {
						base64 = base64.substring(startIndex + 1);
						try {
							byte[] imageBytes = Base64.decode(base64, Base64.DEFAULT);
							Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
							qrcode1.setImageBitmap(decodedBitmap);
						} catch (Exception e) {
							e.getMessage();
						}
					}
				}
			}

			@Override
			public void onFailure(Call<ResponseApi> call, Throwable t) {
				// The throwable message may be null, so an empty string keeps "null" out of the
				// text.
				String em = (t.getMessage() != null) ? t.getMessage() : "";
				t.getMessage();
				showSafeToast("Falha de rede: " + em);
			}
		});
	}

	/**
	 * Catches any exception from building or showing the toast so it cannot crash the callback.
	 */
	private void showToastOnUi(String msg) {
		try {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Drops empty messages and any message once the screen is finishing or destroyed. Otherwise it
	 * hands off to the main thread, where runOnUiThread runs at once if already on it.
	 */
	private void showSafeToast(final String msg) {
		if (msg == null || msg.isEmpty()) return;
		if (isFinishing() || isDestroyed()) return;
		try {
			runOnUiThread(() -> showToastOnUi(msg));
		} catch (Exception e) {
			e.getMessage();
		}
	}




	/**
	 * Chooses the screen mode from saved preferences. Only block "true" with a status other than
	 * "ACTIVE" keeps the screen open; any other combination shows a toast and closes it. A blocked
	 * status other than NEW, INACTIVE or EXPIRED leaves the layout untouched and type at 1.
	 */
	public void VerificarTipo() {
		SharedPreferences prefs = this.getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);
		String cliente = prefs.getString("nome", "");
		String status = prefs.getString("status", "");
		String block = prefs.getString("block", "");
		// A value of 0 means no transaction is waiting for payment.
		id_da_transacao = prefs.getInt("utlimo_qrcode", 0); // 0 como valor padrão se não houver nada salvo

		if (block.equals("true") && !status.equals("ACTIVE")) {

					if (status.equals("NEW")) {
						tv_title.setText("Seja Bem Vindo, Ative Seu Dispositivo.");

						tv_subtitle2.setText("Seu dispositivo ainda não está ativado!");
						tv_ativacao_info.setText("Para começar a usar o app, ative seu endereço MAC com seu revendedor.");
						txt_btn.setText("Verificar Ativacao");
						linear_renovacao.setVisibility(View.GONE);
						linearqrcode.setVisibility(View.GONE);
						type = 1;
					} else if (status.equals("INACTIVE")) {
						// With no saved id a transaction is created; otherwise the saved one is
						// checked, and that check creates a new one if it expired or failed.
						if (id_da_transacao == 0) {
							enviarTransacao();
						}else{
							VerificarPay();
						}
						tv_subtitle2.setText("Seu dispositivo se encontra Inativo. Entre em Contato com seu Revendedor.");

						if (!cliente.isEmpty()) {
							tv_title.setText("Ola " + cliente + ", Sua Conta esta Inativa!!");
						} else {
							tv_title.setText("Sua Conta esta Inativa!!");
						}
						txt_btn.setText("Verificar Ativacao");

						type = 2;
						linear_renovacao.setVisibility(View.VISIBLE);
						tutorial.setVisibility(View.VISIBLE);
					} else if (status.equals("EXPIRED")) {
						if (id_da_transacao == 0) {
							enviarTransacao();
						}else{
							VerificarPay();
						}
						tv_subtitle2.setText("Seu dispositivo se encontra expirado. Faça a renovação agora.");
						tv_ativacao_info.setText("Dispositivo expirado. Leia o QR Code e aguarde 1 minutos após o pagamento para liberar o app, ou Clique no Botao abaixo.");

						if (!cliente.isEmpty()) {
							tv_title.setText("Ola " + cliente + ", Sua Conta Expirou!!");
						} else {
							tv_title.setText("Sua Conta Expirou!!");
						}


						// In this mode the confirm button runs a manual VerificarPay instead of
						// waiting for the next poll.
						txt_btn.setText("Já pagou? Clique aqui!");
						type = 3;
						linear_renovacao.setVisibility(View.VISIBLE);
						tutorial.setVisibility(View.VISIBLE);
					}


		} else {
			Toast.makeText(this, "BLock Desativado Para este Usuario", Toast.LENGTH_LONG).show();
			finish();
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Configurações da janela

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View decorView = getWindow().getDecorView();
		// Immersive sticky mode hides the status and navigation bars, letting them reappear only
		// briefly after a swipe.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_FULLSCREEN);

		setContentView(R.layout.activity_activation);

		// Views must be bound before VerificarTipo runs, since it and the server callbacks write
		// to them.
		qrcode1 = findViewById(R.id.qrcode1);
		idmac1 = findViewById(R.id.idmac1);
		tv_title = findViewById(R.id.tv_title);
		tv_subtitle2 = findViewById(R.id.tv_subtitle2);
		tv_ativacao_info = findViewById(R.id.tv_ativacao_info);
		txt_btn = findViewById(R.id.txt_btn);
		linear_renovacao = findViewById(R.id.linear_renovacao);
		buttonYes = findViewById(R.id.button_yes);
		buttonnew = findViewById(R.id.button_new);
		lottieSuccess = findViewById(R.id.lottie_success);
		lottieconfetti=findViewById(R.id.lottie_confetti);
		tutorial = findViewById(R.id.tutorial);
		linearqrcode = findViewById(R.id.linearqrcode);
		SharedPreferences prefs = this.getSharedPreferences("ClienteSetup", Context.MODE_PRIVATE);

		idcliente = prefs.getInt("id_do_cliente", 0);
		token = ApiSettings.getToken(this);
		TextView headerHour = findViewById(R.id.headerHour);
		TextView headerDate = findViewById(R.id.headerDate);
		// Date and time are formatted once at creation and never refreshed.
		if (headerHour != null && headerDate != null) {
			Date currentDate = new Date();
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
			headerDate.setText(dateFormat.format(currentDate));
			headerHour.setText(timeFormat.format(currentDate));
		}

		idmac1.setText("MAC: 00:00:5e:00:53:01");


		// The fetcher must exist before any ActivationTask is queued, here, from the buttons or
		// from polling.
		apiFetcher = new ApiFetcher(this);
		Boolean mac = MacExiste();
		if (!mac || token.isEmpty() ) {
			// Without cloud access or a token, ActivationTask mode 1 is queued in the background
			// before the screen mode is chosen.
			apiFetcher.executor.execute(new ActivationTask(apiFetcher, 1));
		}




		buttonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mode 1 queues task 2 when the device already has access, otherwise task 1; mode
				// 2 does nothing; mode 3 checks payment.
				if (type == 1) {

					Boolean mac = MacExiste();

					if (mac) {
						apiFetcher.executor.execute(new ActivationTask(apiFetcher, 2));
					} else {
						Toast.makeText(getApplicationContext(), "Aguarde Ativando Dispositivo", Toast.LENGTH_LONG).show();
						apiFetcher.executor.execute(new ActivationTask(apiFetcher, 1));
					}

				} else if (type == 2) {
				} else if (type == 3) {
                    VerificarPay();

				}

			}
		});

		buttonnew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Requests a fresh transaction in any mode; the toast appears at once, before the
				// server answers.
				enviarTransacao();
				Toast.makeText(getApplicationContext(), "Gerando novo Qr Code", Toast.LENGTH_LONG).show();
			}
		});


		// Called last, after views and listeners are ready, because it may start requests or
		// finish the activity immediately.
		VerificarTipo();

		buttonYes.requestFocus();



	}



	/**
	 * Removes the polling task and every queued message, then drops the handler; the null checks
	 * make this harmless when onStop already cleared it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Remover o Runnable
		if (pagamentoRunnable != null && handler != null) {
			handler.removeCallbacks(pagamentoRunnable);
		}

		// Parar o Handler para evitar vazamentos de memória
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}



	/**
	 * Opens the system settings screen if some installed activity handles that intent, otherwise
	 * shows a short toast.
	 */
	public void onLinearLayoutClick(View view) {
		// Cria um Intent para abrir as configurações do dispositivo
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "Não foi possível abrir as configurações.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only recreates the handler; polling resumes when a later server answer or button press posts
	 * a new task.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Back at the front after onStop cleared it, so that polling can start again.
		if (handler == null) {
			handler = new Handler();
		}
	}

	/**
	 * Cancels all pending polls while the screen is hidden. The delayed finish calls use their own
	 * Handler instances, so they are not cancelled here.
	 */
	@Override
	public void onStop() {
		super.onStop();

		// Parar o Handler para evitar vazamentos de memória
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

	}


	/**
	 * Both calls POST JSON with the Bearer header to the same path; their bodies differ only in
	 * whether id_tran is present.
	 */
	public interface ApiService {
		@POST("transacao/pix")
		@Headers("Content-Type: application/json")
        Call<ResponseApi> enviarDados(@Header("Authorization") String token, @Body RequestData requestData);
		@POST("transacao/pix")
		@Headers("Content-Type: application/json")
		Call<ResponseApi> enviarDados1(@Header("Authorization") String token, @Body RequestData1 requestData);
	}

	/**
	 * Gson writes the fields under their Java names, producing a body with "id_tran" and
	 * "id_inst".
	 */
	public static class RequestData {
		private int id_tran;
		private int id_inst;

		public RequestData(int id_tran,int id_inst) {
			this.id_tran = id_tran;
			this.id_inst = id_inst;

		}


	}

	/**
	 * Body with only "id_inst", used when asking for a new transaction.
	 */
	public static class RequestData1 {

		private int id_inst;

		public RequestData1(int id_inst) {

			this.id_inst = id_inst;

		}


	}

	/**
	 * Gson fills the fields by their annotated names; keys missing from the JSON leave the strings
	 * null and id at 0.
	 */
	public static class ResponseApi {
		@SerializedName("message")
		private String message;

		@SerializedName("link")
		private String link;

		@SerializedName("qrcode")
		private String qrcode;

		@SerializedName("id")
		private int id;

		@SerializedName("status")
		private String status;


		public int getId() {
			return id;
		}

		public String getLink() {
			return link;
		}

		public String getMessage() {
			return message;
		}

		public String getQrcode() {
			return qrcode;
		}


		public String getStatus() {
			return status;
		}
	}

}
