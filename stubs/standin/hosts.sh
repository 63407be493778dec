#!/bin/sh
# Rewrites stubs/standin/hosts from the host names the app's sources name (run from the project root).
{
  sed -n 1,3p stubs/standin/hosts
  echo "127.0.0.1 localhost"
  grep -rhoE "https?://[a-zA-Z0-9.-]+\.[a-z]+" src/main/java | sed -E 's#https?://##' \
    | grep -v "^xmlpull.org$\|^schemas\.\|^www.w3.org\|^[0-9.]*$" | sort -u | sed 's/^/127.0.0.1 /'
} > stubs/standin/hosts.new && mv stubs/standin/hosts.new stubs/standin/hosts
