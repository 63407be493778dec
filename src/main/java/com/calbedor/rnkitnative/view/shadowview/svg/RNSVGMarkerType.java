/*
 * Marker positions on a path: start, middle and end.
 */
package com.calbedor.rnkitnative.view.shadowview.svg;

enum RNSVGMarkerType
{
    kStartMarker,
    kMidMarker,
    kEndMarker
}
