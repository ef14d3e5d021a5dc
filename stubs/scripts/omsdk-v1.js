/* Stand-in for the Open Measurement SDK's service script, which can't be had here: it only marks
   the page as measured. */
window.omidStandIn = true;
