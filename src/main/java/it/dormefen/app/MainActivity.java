/*
 * Declares an activity with an empty body, so it inherits all behaviour from NavigationActivity.
 */
package it.dormefen.app;

import com.reactnativenavigation.NavigationActivity;

public class MainActivity extends NavigationActivity {
}
