#!/usr/bin/perl
# Rewrites, in place, what Android 10's aapt (aapt1) rejects in the res folder of an AAPT2-built AAR.
use strict; use warnings;
my $res = shift;
my @files = (glob("$res/values*/*.xml"), glob("$res/*/*.xml"));
my %seen; @files = grep { !$seen{$_}++ } @files;
my %macro;
for my $f (glob("$res/values*/*.xml")) {
  open my $in, '<', $f or die; local $/; my $x = <$in>; close $in;
  $macro{$1} = $2 while $x =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g;
}
for my $f (@files) {
  open my $in, '<', $f or die; local $/; my $x = <$in>; close $in;
  my $y = $x;
  $y =~ s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
  $y =~ s/\@macro\/([A-Za-z0-9_.]+)/exists $macro{$1} ? $macro{$1} : "\@macro\/$1"/ge;
  $y =~ s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
  $y =~ s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
  $y =~ s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
  $y =~ s/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/<attr name="$1"/g;
  $y =~ s/"\@id\//"\@+id\//g;
  if ($y ne $x) { open my $out, '>', $f or die; print $out $y; close $out; }
}
