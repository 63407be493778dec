/*
 * Kinds of path element: cubic and quadratic curves, move, line and close.
 */
package com.calbedor.rnkitnative.view.shadowview.svg;

enum ElementType {
    kCGPathElementAddCurveToPoint,
    kCGPathElementAddQuadCurveToPoint,
    kCGPathElementMoveToPoint,
    kCGPathElementAddLineToPoint,
    kCGPathElementCloseSubpath,
}
