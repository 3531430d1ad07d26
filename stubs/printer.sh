#!/usr/bin/env bash
# Printer stand-in, not a real printer: Debian's CUPS with the cups-pdf backend is made the
# default printer, so each print job lands as a PDF in $HOME/PDF, one page a card, and
# pdftotext reads it back. Needs root and a fresh `apt-get update`; it can run twice.
set -eu
apt-get install -y cups cups-bsd printer-driver-cups-pdf poppler-utils
pgrep -x cupsd >/dev/null || cupsd
for i in $(seq 30); do lpstat -r | grep -q 'is running' && break; sleep 1; done
lpadmin -p PDF -v cups-pdf:/ -E -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
lpadmin -d PDF
