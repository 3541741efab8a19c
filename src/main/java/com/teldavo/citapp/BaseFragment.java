package com.teldavo.citapp;

import com.teldavo.screennavigation.CITCoreFragment;

/**
 * Base of the app's own screens: the framework's screen, under the app's package.
 */
public class BaseFragment extends CITCoreFragment {
}
