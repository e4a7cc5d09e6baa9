/**
 * Stand-in for the host's RefreshLayout: the layout a refresh or load-more listener is told about.
 */
package com.yy.mobile.smartrefresh.layout.api

interface RefreshLayout
