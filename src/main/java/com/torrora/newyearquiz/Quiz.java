package com.torrora.newyearquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Runs one quiz of QUESTIONS_IN_QUIZ distinct questions. Each file in "questions" has a same-named
 * file in "answers" with four lines, and the first line is the correct answer.
 */
public class Quiz extends Activity {
	// String used when logging error messages
    private static final String TAG = "Quiz activity";
    /**
     * Item ids for the options menu, matched in onOptionsItemSelected.
     */
    private static final int IDM_RATING = 101;
    private static final int IDM_ABOUT = 102;
    /**
     * The "questions" folder must hold at least this many files. Otherwise Random.nextInt gets a
     * bound of 0 and throws.
     */
    private static final int QUESTIONS_IN_QUIZ = 10; // number of questions in one quiz

    private List<String> fileQuestionsList; // list of question files
    private List<String> quizQuestionsList; // questions for current quiz
    private List<String> responceList; // comments to quiz
    private List<String> currentAnswersList; // answers for current quiz
    private int guessRows; // number of rows displaying guess Buttons
    private Random random; // used to randomize the quiz
    private Handler handler; // used to delay loading next question
    /**
     * 1-based once loadNextQuestion has run, for example 1 through 10.
     */
    private int numberOfQuastion; // number of question (index)
    private int correctAnswers; // number of correct guesses
    private int totalGuesses; // number of guesses made
    private String correctAnswer; // correct answer for the current question
    private AssetManager assets; // AssetManager to access questions and answers
    private LinearLayout buttonLinearLayout; // layout for guess Buttons
	private TextView questionNumberTextView; // shows current question #
	private TextView questionTextView; // displays the question
    private TextView answerTextView; // displays correct answer
    
    // called when the activity is first created 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz); // inflate the GUI
        
        fileQuestionsList = new ArrayList<String>(); // list of question file names
        quizQuestionsList = new ArrayList<String>(); // questions in this quiz
        currentAnswersList = new ArrayList<String>();
        guessRows = 0; // default number of rows displaying guess Buttons
        random = new Random(); // initialize random number generator
        // Created on the UI thread, so runnables posted to it run there too.
        handler = new Handler(); // used to perform delayed operations
        numberOfQuastion = 0; // number of the current question

        // get references to GUI components
        answerTextView = (TextView) findViewById(R.id.answerTextView);
        questionNumberTextView = (TextView) findViewById(R.id.questionNumberTextView);
        questionTextView = (TextView) findViewById(R.id.questionTextView);
        buttonLinearLayout = (LinearLayout) findViewById(R.id.buttonLinearLayout);

        
        // Shows "1 of 10" right away. loadNextQuestion then writes the same text.
        questionNumberTextView.setText(getResources().getString(R.string.question) + " 1 " + getResources().getString(R.string.of) + " " + QUESTIONS_IN_QUIZ);
        
        resetQuiz(); // reset the quiz
     }
    
    // set up and start the next quiz
    private void resetQuiz() {
    	Log.i(TAG, "totalGuesses: " + totalGuesses);
    	
    	assets = getAssets(); // get the app's AssetManager
        
        // The name list is rebuilt for every quiz, so picks removed in an earlier quiz are
        // available again.
        fileQuestionsList.clear(); // empty list of question file names
        correctAnswers = 0; // reset the number of correct answers made
        totalGuesses = 0; // reset the total number of guesses the user made
        quizQuestionsList.clear(); // clear prior list of quiz questions
        numberOfQuastion = 0;
        
        // add all question file names to fileQuestionsList
        try {
            String[] paths = assets.list("questions");
            Log.i(TAG, "new paths");
            
            for (String path : paths) {
            	fileQuestionsList.add(path);
            	Log.i(TAG, "path_question: " + path);
            }
        } 
        catch (Exception e) {
            Log.e(TAG, "Error loading questions file names", e);
        } 
        
    	// determine how many question files are available
    	int numberOfQuestions = fileQuestionsList.size(); 
        
        // add QUESTIONS_IN_QUIZ random file names to the quizQuestionsList
        for (int question = 1; question <= QUESTIONS_IN_QUIZ; ++question) {
        	// Draws without replacement. Each picked name is removed and the bound shrinks, so
        	// with 25 files the bounds run 25, 24, …, 16 and no question repeats.
        	int randomIndex = random.nextInt(numberOfQuestions);

        	// get the random file name
        	String fileName = fileQuestionsList.get(randomIndex);

        	fileQuestionsList.remove(randomIndex);
        	--numberOfQuestions;
        	
        	quizQuestionsList.add(fileName); // add the question file to the list
        }
        
        // Each loadNextQuestion call consumes one name. It runs once here and then once after each
        // correct answer until correctAnswers reaches QUESTIONS_IN_QUIZ, so it never reads past
        // the last picked name.
        loadNextQuestion(); // start the quiz by loading the first question       
    }
     
    // loads the next question and sets up answer Buttons
    private void loadNextQuestion() {
    	// get file name of the next question and remove it from the list
        String nextQuestionName = quizQuestionsList.remove(0);
        
        // reset the correct answer
        answerTextView.setText("");
        
        // number of question
        ++numberOfQuastion;
        questionNumberTextView.setText(
        		getResources().getString(R.string.question) + " " +
        		numberOfQuastion + " " + getResources().getString(R.string.of) + " " + QUESTIONS_IN_QUIZ);
        
        // load question
        try {
       	// get an InputStream to the asset representing the next question
        	InputStream stream = assets.open("questions/" + nextQuestionName);
        	// No charset is given, so the platform default is used. On Android that is UTF-8.
        	BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        	String question = reader.readLine();
        	reader.close();
        	
        	// question
            questionTextView.setText(question);
        }
        catch(IOException e) {
        	Log.e(TAG, "Error loading " + nextQuestionName, e);
        }
        
        currentAnswersList.clear();
        
        try {
           	// get an InputStream to the answers of the next question; the first line is the correct one
        	InputStream stream = assets.open("answers/" + nextQuestionName);
        	BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        	// Exactly four answers are read. If the file has fewer lines, readLine returns null
        	// and those nulls are added.
        	for (int answer = 1; answer <= 4; answer++) {
        		String line = reader.readLine();
        		currentAnswersList.add(line);
			}
        	reader.close();
		} catch (NullPointerException n) {
	        	Log.e(TAG, "Error loading answers text", n);
		    } catch (Exception e) {
	        	Log.e(TAG, "Error loading answers text", e);
		    }

        // The correct answer is taken from the first line before shuffling, because the shuffle
        // moves it. If the answers file could not be opened, the list is empty at this point.
        correctAnswer = currentAnswersList.get(0);
        // Randomizes button order so the correct answer is not always first.
        Collections.shuffle(currentAnswersList);

    	// get a reference to the LayoutInflater service
    	LayoutInflater inflater = (LayoutInflater) getSystemService(
    	      Context.LAYOUT_INFLATER_SERVICE);
    	
    	// remove all the previous guess Buttons
    	buttonLinearLayout.removeAllViews();
        
        // place Buttons in buttonLinearLayout
        for (int row = 0; row < 4; row++) {
       		// inflate guess_button.xml to create new Button
        	Button newGuessButton = (Button) inflater.inflate(R.layout.guess_button, null);
        	newGuessButton.setText(currentAnswersList.get(row));
    		newGuessButton.setOnClickListener(guessButtonListener);
    		buttonLinearLayout.addView(newGuessButton);
      	}
    }
    
    // called when a guess Button is touched
      private View.OnClickListener guessButtonListener = 
       new View.OnClickListener() {
       	@Override
    	public void onClick(View v) {
    		submitGuess((Button) v); 
       	}
       };
    
    // called when a guess Button is touched
    private void submitGuess(Button guessButton) {
	       // Correctness is decided by button text, so an answer line identical to the first one
	       // also counts as correct.
	       String guess = guessButton.getText().toString();
	       // Counts every press, wrong ones included. The score and the final dialog depend on it.
	       totalGuesses++; // increment number of guesses the user has made
					    	   
	       // if the guess is correct, display correct answer, 
	       // increment the number of correct answers, then return
	       if (guess.equals(correctAnswer)) {
	    	   correctAnswers++;

	    	   // display correct answer in green text
	       	   answerTextView.setText(R.string.correct_answer);
	       	   answerTextView.setTextColor(
	              getResources().getColor(R.color.correct_answer));
	       	
	       	   // Clickable is turned off rather than enabled, so the buttons look unchanged but
	       	   // ignore taps until the next question replaces them.
	       	   disableButtons(); // disable all guess Buttons
	       	   
	       	   // if the user has correctly answered all questions
	       	   if (correctAnswers == QUESTIONS_IN_QUIZ) {
	       		   Log.i(TAG, "totalGuesses: " + totalGuesses);
	       		   // Fewer than 13 guesses means at most two wrong presses across 10 questions.
	       		   // That earns the congratulation dialog.
	       		   if (totalGuesses < (QUESTIONS_IN_QUIZ + 3))
		       		   AlertDialogBuilder(getString(R.string.reset_quiz), 
		       				   			getString(R.string.congratulation), getString(R.string.ok), null);
	       		   else {
	       			   // 1000 equals 100 × QUESTIONS_IN_QUIZ, so the two must change together. For
	       			   // example, 16 guesses gives 1000 / 16 = 62.50%.
	       			   String statistics = String.format("%d %s, %.02f%% %s",
			              totalGuesses, getResources().getString(R.string.guesses),
			              (1000 / (double) totalGuesses), getResources().getString(R.string.correct));
	       			   AlertDialogBuilder(getString(R.string.reset_quiz), statistics, 
		       				   			getString(R.string.reset), getString(R.string.menu_rating));
	       		   }
	       	   }
	      	else // answer is correct but quiz is not over
			{
    			// load the next question after a short delay
    			handler.postDelayed(
    					 new Runnable() {
	    					 @Override
	    					 public void run() {
	    						 loadNextQuestion();
	    					 }
    				  }, 700); // 700 milliseconds delay
			}
	      } // end if
	      else { // answer was incorrect 
	    	   // display "Incorrect!" in red
	       	   answerTextView.setText(R.string.incorrect_answer);
	       	   answerTextView.setTextColor(getResources().getColor(R.color.incorrect_answer));
	       	   // A disabled wrong button cannot add to totalGuesses again.
	       	   guessButton.setEnabled(false); // disable incorrect answer       	
	       }
	    }
	
	/**
	 * The positive button's action depends on totalGuesses twice: once when the dialog is built
	 * and again when it is clicked.
	 */
	private void AlertDialogBuilder(String title, String msg, String OKString, String NOString) {
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(msg);
		
		alertDialogBuilder.setCancelable(false);
		DialogInterface.OnClickListener di = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Checked at click time. With 10 to 13 guesses the quiz just ended, so a random
				// comment is shown first. Any other count starts a new quiz.
				if ((totalGuesses > (QUESTIONS_IN_QUIZ - 1)) & (totalGuesses < (QUESTIONS_IN_QUIZ + 4))) {
					// 1 is outside 10 to 13 and nonzero. The comment dialog built below therefore
					// gets this listener, and its OK resets the quiz.
					totalGuesses = 1;
					
	        	    try {
	                    responceList = new ArrayList<String>();
	                    String[] paths = assets.list("response");
	                    Log.i(TAG, "new paths response");
	                    
	                    for (String path : paths){
	                    	responceList.add(path);
	                    	Log.i(TAG, "path_response: " + path);
	                    }
	                } 
	                catch (Exception e) {
	                    Log.e(TAG, "Error loading response file names", e);
	                } 
	            	
	            	// determine how many comment files are being used
	            	int numberOfResponse = responceList.size(); 
	                	
	                	// pick a random comment file
	                    int randomIndex = random.nextInt(numberOfResponse);
	                    String responseName = responceList.get(randomIndex);
	                    
	                    InputStream stream; 
	                    try {
	                			{
	                	        	// get an InputStream to the asset representing the comment
	                				stream = assets.open("response/" + responseName);
	                				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
	                	        	String line = reader.readLine();
	                	        	reader.close();
	                	        	
	                	        	AlertDialogBuilder("", line, getString(R.string.reset), getString(R.string.menu_rating));
	                			}
    				} catch (IOException e) {
    		        	Log.e(TAG, "Error loading " + responseName, e);
                    }
				} else
					resetQuiz();
			}
		};
		
		// Only totalGuesses == 0 gives a plain dismiss-only OK. The first and last branches attach
		// the same listener.
		if ((totalGuesses > QUESTIONS_IN_QUIZ - 1) & (totalGuesses < (QUESTIONS_IN_QUIZ + 4)))
			alertDialogBuilder.setPositiveButton(OKString, di);else
		if (totalGuesses == 0)
			alertDialogBuilder.setPositiveButton(OKString, null);	else
							alertDialogBuilder.setPositiveButton(OKString, di);
			
		// A null negative text means the dialog has no second button.
		if (NOString != null) {
			alertDialogBuilder.setNegativeButton(NOString,
			new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    	// Opens the rating page, then starts a new quiz.
			    	ratingThisApp();
			    	resetQuiz();
			    }
			});
		}
		
		AlertDialog resetDialog = alertDialogBuilder.create(); 
		resetDialog.show();
	}
		
	private void disableButtons() {
		for (int row = 0; row < buttonLinearLayout.getChildCount(); row++) {
			buttonLinearLayout.getChildAt(row).setClickable(false); 
		}
	}
	
	public void ratingThisApp() {
	    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
	    Log.i(TAG, "networkInfo: " + networkInfo);
	    if (networkInfo != null && networkInfo.isConnected()) {
	    	Log.i(TAG, "network available");
	        Uri uri = Uri.parse(getString(R.string.url_googlePlay));
	        Intent webView = new Intent(Intent.ACTION_VIEW, uri);
	        startActivity(webView);
	    } else {
	    	// Zeroed only while building, so this notice's OK just dismisses. The count is
	    	// restored immediately because the builder reads totalGuesses only at build time when
	    	// no listener is attached.
	    	int currentGuesses = totalGuesses; 
	    	totalGuesses = 0;
	    	AlertDialogBuilder("", getString(R.string.no_connection), getString(R.string.ok), null);
	    	totalGuesses = currentGuesses;
	    	Log.i(TAG, "totalGuesses: " + totalGuesses);
	    }    	        
	}
	
	public void aboutThisApp() {
    	// Same temporary zeroing as in ratingThisApp, so the About dialog's OK neither shows a
    	// comment nor resets the quiz.
    	int currentGuesses = totalGuesses; 
    	totalGuesses = 0;
		AlertDialogBuilder(getString(R.string.app_name), 
								getString(R.string.description_app) + "\n\n" + getString(R.string.notification), 
								getString(R.string.ok), null);
    	totalGuesses = currentGuesses;
    	Log.i(TAG, "totalGuesses: " + totalGuesses);
	}
	
    // display this Activity's menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {  	
       // These ids must match the cases in onOptionsItemSelected.
       menu.add(Menu.NONE, IDM_RATING, Menu.NONE, R.string.menu_rating);
       menu.add(Menu.NONE, IDM_ABOUT, Menu.NONE, R.string.menu_about);
       return super.onCreateOptionsMenu(menu);
    } 

    // handle choice from options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       switch (item.getItemId()) {
          case IDM_RATING:
        	  ratingThisApp();
             return true;
          case IDM_ABOUT:        	 
        	  aboutThisApp();
             return true;
          default:
             return super.onOptionsItemSelected(item);
       }
    }
     
    @Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop are paired with the activity's visible lifetime.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

}
