/*
 * Collects a shipping address for a product whose id and name arrive as intent extras, and sends
 * it to the backend as a purchase request once the user is signed in. buysubmit checks the
 * required fields, then either submits at once or asks the user to sign in, depending on whether a
 * googleID is stored in the "OPEN_VIA" preferences. Sign-in runs Google's intent flow: signIn,
 * then onActivityResult, handleSignInResult and hitSignIn_Webservice, which stores the session
 * values and then submits the form. A session-expired reply clears the stored googleID and the
 * user values and restarts at MainActivity.
 */
package com.drarerio.video360;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.drarerio.video360.RetroModels.GoogleVerification_retro_model;
import com.drarerio.video360.RetroModels.SignIn_retro_model;
import com.drarerio.video360.RetroModels.SubmitBuyForm_retro_model;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import dmax.dialog.SpotsDialog;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VRHeadsetBuyForm extends MyActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Address inputs bound in onCreate; all except street2 must be non-empty before buysubmit
	 * sends anything.
	 */
	EditText fname,lname,country,street1,street2,city,postal,phone;
	SharedPreferences sharedPreferences;
	/**
	 * Product id from the launching intent; stays null when the intent has no extras and is sent
	 * that way.
	 */
	String p_id;
	/**
	 * Shared by the sign-in and verification requests; hitSubmitBuForm_Webservice declares its own
	 * local dialog instead.
	 */
	SpotsDialog pdialog;

	private GoogleApiClient mGoogleApiClient;
	/**
	 * Filled from the Google account in hitSignIn_Webservice and sent with the backend sign-in;
	 * googleTokenID is also what hitGoogleVerification_Webservice sends.
	 */
	String emailforSignin,googleID,googleTokenID,googleName,user_profile_pic;
	private ProgressDialog dialog;
	/**
	 * Request code that links startActivityForResult in signIn to the check in onActivityResult.
	 */
	private static final int RC_SIGN_IN = 0;
	String pname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vrheadset_buy_form);

		fname=(EditText) findViewById(R.id.fname);
		lname=(EditText) findViewById(R.id.lname);
		country=(EditText) findViewById(R.id.country);
		street1=(EditText) findViewById(R.id.street1);
		street2=(EditText) findViewById(R.id.street2);
		city=(EditText) findViewById(R.id.city);
		postal=(EditText) findViewById(R.id.postal);
		phone=(EditText) findViewById(R.id.phone);

		// Holds googleID, email, username and userpic; a non-empty googleID is what buysubmit
		// treats as signed in.
		sharedPreferences = getSharedPreferences("OPEN_VIA", MODE_PRIVATE);

		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			p_id=b.getString("p_id");
			// toUpperCase is called directly on the "name" extra, so any extras bundle passed here
			// is expected to carry it.
			pname=b.getString("name").toUpperCase();
		}

		// Asks for an ID token for StringUTIL.CLIENT_ID plus the email, so the account reaching
		// hitSignIn_Webservice carries both.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(StringUTIL.CLIENT_ID)
				.requestEmail()
				.build();

		// enableAutoManage ties connecting and disconnecting the client to this activity's
		// lifecycle and reports unresolved errors to onConnectionFailed.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.enableAutoManage(this, this)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();
	}
	/**
	 * Connection callbacks stay empty; sign-in uses the intent flow in signIn rather than waiting
	 * for a connection.
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}

	public void back(View v)
	{
		finish();
	}
	public void buysubmit(View v)
	{

		// Street2 is the only optional field. When any required field is empty, each empty one
		// gets its own error below, so the user sees all of them at once.
		if(isEmpty(fname.getText().toString()) || isEmpty(lname.getText().toString()) || isEmpty(country.getText().toString()) ||
				isEmpty(street1.getText().toString()) || isEmpty(city.getText().toString()) || isEmpty(postal.getText().toString())  || isEmpty(phone.getText().toString()))
		{
			if(isEmpty(fname.getText().toString()))
				fname.setError("Enter your first name");
			if(isEmpty(lname.getText().toString()))
				lname.setError("Enter your last name");
			if(isEmpty(country.getText().toString()))
				country.setError("Enter country");
			if(isEmpty(street1.getText().toString()))
				street1.setError("Enter your street 1");
			if(isEmpty(city.getText().toString()))
				city.setError("Enter your city");
			if(isEmpty(postal.getText().toString()))
				postal.setError("Enter your postal code");
			if(isEmpty(phone.getText().toString()))
				phone.setError("Enter your phone number");

		}
		else
		{
			// Example: googleID "" leads to the sign-in dialog, and the form is submitted later
			// from the sign-in callback; any stored id submits straight away.
			if (!"".equals(sharedPreferences.getString("googleID", ""))){
				hitSubmitBuForm_Webservice();
			}
			else
			{
				dialog_SignIn();
			}
		}
	}
	public void hitSubmitBuForm_Webservice()
	{
		// Read through the inherited getString; hitSignIn_Webservice stores both with writeString
		// after a successful sign-in.
		String user_id = getString("user_id");
		String session_id = getString("session_id");

		// The callbacks below dismiss this local instance, so replacing the pdialog field
		// elsewhere does not affect it.
		SpotsDialog pdialog = new SpotsDialog(this,R.style.Custom);
		pdialog.setCanceledOnTouchOutside(false);
		// A failure to show the dialog is ignored so the request is still sent.
		try {
			pdialog.show();
		} catch (Exception e) {
		}

		String googleid = sharedPreferences.getString("googleID","");

		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
		gitapi git = restAdapter.create(gitapi.class);
		// Sends the ids, all address fields (street2 even when empty), the app name and the
		// platform string "android".
		git.buy(googleid,user_id,session_id,p_id,fname.getText().toString(),lname.getText().toString(),
				country.getText().toString(),street1.getText().toString(),street2.getText().toString(),city.getText().toString(),
				postal.getText().toString(),phone.getText().toString(), getAppName(), "android",   new Callback<SubmitBuyForm_retro_model>() {
			@Override
			public void success(SubmitBuyForm_retro_model model, Response response) {

				pdialog.dismiss();
				if(model.getStatus().equalsIgnoreCase("true"))
				{
					toastSnack(model.getMessage());
					finish();
				}
				else
				{

					// An expired session clears googleID, user_id and is_admin so the next submit
					// goes through sign-in again, then restarts at MainActivity in a cleared task.
					// Any other refusal leaves the form open without a message.
					if(model.getSession_status().equals("false")) {
						sharedPreferences.edit().putString("googleID", "").apply();
						writeString("user_id","");
						writeString("is_admin","");
						toastSnack(StringUTIL.SESSIONEXPIRE);

						Intent i = new Intent(getApplicationContext(),MainActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						finish();
					}
				}

			}

			@Override
			public void failure(RetrofitError error) {
				pdialog.dismiss();
				toastSnack(StringUTIL.ERRORINCONNECTION);
			}
		});
	}

	///// Sign In With Google
	private void dialog_SignIn() {

		// Cancel only closes the dialog; Sign In starts the Google flow.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Please Sign In...!").setCancelable(true).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Connectivity is checked first, so an offline user gets the NOINTERNET toast
				// instead of a sign-in screen.
				if (!checkInternetConnection(getApplicationContext())) {
					toastSnack(StringUTIL.NOINTERNET);
				} else {
					signIn();
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	private void signIn() {
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	private void handleSignInResult(GoogleSignInResult result) {
		// Only a successful Google result goes on to the backend sign-in; anything else shows the
		// ERRORSIGNIN toast.
		if (result.isSuccess()) {
			// Signed in with Google, now sign in to the backend.
			GoogleSignInAccount acct = result.getSignInAccount();

			hitSignIn_Webservice(acct);

		} else {
			toastSnack(StringUTIL.ERRORSIGNIN);
		}
	}


	/**
	 * True only when an active network exists and reports both available and connected;
	 * getActiveNetworkInfo returns null when no network is active, so that test comes first.
	 */
	public boolean checkInternetConnection(Context context) {
		ConnectivityManager con_manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		return con_manager.getActiveNetworkInfo() != null
				&& con_manager.getActiveNetworkInfo().isAvailable()
				&& con_manager.getActiveNetworkInfo().isConnected();
	}


	/**
	 * Sends the stored ID token and, when the reply marks the email verified, stores the returned
	 * Google id as googleID.
	 */
	public void hitGoogleVerification_Webservice() {
		pdialog = new SpotsDialog(this, R.style.Custom);
		pdialog.setCanceledOnTouchOutside(false);
		try {
			pdialog.show();
		} catch (Exception e) {
		}

		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
		gitapi git = restAdapter.create(gitapi.class);
		git.getgoogleidfromtokenid(googleTokenID, new Callback<GoogleVerification_retro_model>() {
			@Override
			public void success(GoogleVerification_retro_model model, Response response) {
				if(pdialog != null && pdialog.isShowing()) pdialog.dismiss();
				// A null or unverified reply leaves the stored googleID unchanged and shows
				// nothing.
				if (model!=null && model.getEmailVerified().equalsIgnoreCase("true")){
					sharedPreferences.edit().putString("googleID", model.getGoogleId()).apply();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if(pdialog != null && pdialog.isShowing()) pdialog.dismiss();
				toastSnack(StringUTIL.ERRORINCONNECTION);
			}
		});
	}

	public void hitSignIn_Webservice(final GoogleSignInAccount acct) {
		pdialog = new SpotsDialog(this, R.style.Custom);
		pdialog.setCanceledOnTouchOutside(false);
		try {
			pdialog.show();
		} catch (Exception e) {
		}

		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
		gitapi git = restAdapter.create(gitapi.class);
		// Copied into fields first so the request and its callback both use the same account
		// values.
		googleID = acct.getId();
		emailforSignin = acct.getEmail();
		googleName = acct.getDisplayName();
		googleTokenID = acct.getIdToken();

		// The photo URL is optional; without one user_profile_pic keeps its earlier value, null on
		// the first sign-in. Exceptions here are dropped so the sign-in still goes out.
		try {

			if (acct.getPhotoUrl() != null) {
				sharedPreferences.edit().putString("userpic", acct.getPhotoUrl().toString()).apply();
				user_profile_pic = acct.getPhotoUrl().toString();
			}
		}
		catch(Exception e){

		}

		git.signin(googleID, googleTokenID,emailforSignin, googleName,user_profile_pic,getAppName(),  getUserLanguage(), getUserCountry(),"android",new Callback<SignIn_retro_model>() {
			@Override
			public void success(SignIn_retro_model model, Response response) {
				pdialog.dismiss();
				// Session values and googleID are stored before hitSubmitBuForm_Webservice runs,
				// so it reads them and submits the form the user already filled in.
				if (model.getSuccess().equalsIgnoreCase("true")) {
					writeString("user_id", model.getUser_id());
					writeString("is_admin", model.getIs_admin());
					writeString("session_id", model.getSession_id());

					sharedPreferences.edit().putString("googleID", acct.getId()).apply();
					sharedPreferences.edit().putString("email", acct.getEmail()).apply();
					sharedPreferences.edit().putString("username", googleName).apply();

					toastSnack(StringUTIL.SUCCESSFULLYLOGGEDIN);
					hitSubmitBuForm_Webservice();
				} else {
					toast(model.getMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A network failure only dismisses the dialog; the user stays on the form, still
				// signed out.
				pdialog.dismiss();

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled sign-in (no result data) is a failure too: "Can not sign in!".
		if (requestCode == RC_SIGN_IN) {
			// Only RC_SIGN_IN results are turned into a sign-in result and handled.
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			handleSignInResult(result);
		}
	}

	@Override
	public void onTaskComplete(String result, String key) {

	}
}
