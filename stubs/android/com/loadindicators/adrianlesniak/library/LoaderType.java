// Stand-in for the Load Indicators library: the loader style that LoaderView draws.
package com.loadindicators.adrianlesniak.library;

public enum LoaderType {
    MINI_BALLS
}
