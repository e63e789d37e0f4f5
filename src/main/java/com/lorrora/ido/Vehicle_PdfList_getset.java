/*
 * Holds a PDF name and URL with getters and setters; the constructor passes each field to its own
 * setter, so both start null.
 */
package com.lorrora.ido;

public class Vehicle_PdfList_getset
{
    public String PdfName,PdfUrl;

    public String getPdfName() {
        return PdfName;
    }

    public void setPdfName(String pdfName) {
        PdfName = pdfName;
    }

    public String getPdfUrl() {
        return PdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        PdfUrl = pdfUrl;
    }

    public Vehicle_PdfList_getset() {
        setPdfName(PdfName);
        setPdfUrl(PdfUrl);

    }
}
